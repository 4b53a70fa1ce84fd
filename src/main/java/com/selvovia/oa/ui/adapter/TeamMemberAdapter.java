/*
 * Lists the members of one team with their photo and full name. It adds average minutes and earned
 * goals only when the current user's team matches the team given to the constructor. Photos come
 * through the application's shared HttpImageManager. Each getView rebinds every field and sets the
 * info block's visibility on both branches, because the row view may be recycled from another
 * position. isEnabled returns false for all positions, which makes every row non-interactive.
 */
package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.TeamMember;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ui.utils.CommonUtility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TeamMemberAdapter extends BaseAdapter
{

	private Activity context;
	private List<TeamMember> teamMember;
	private Team team;
	private HttpImageManager mHttpImageManager;
	private LayoutInflater	inflater;

	public TeamMemberAdapter(Context mcontext, Team team, List<TeamMember> mTeamMember)
	{
		context = (Activity)mcontext;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		teamMember = mTeamMember;
		// The team is kept only for the isMyTeam check in getView, which decides whether member
		// stats are shown.
		this.team = team;
        mHttpImageManager = ((OAApplication)context.getApplication()).getHttpImageManager();
	}
	    
	@Override
	public int getCount() 
	{
		return (teamMember != null && teamMember.size() > 0)?teamMember.size():0;					 
	}
	
	@Override
	public Object getItem(int position) 
	{
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		 if (convertView == null) 
         {   
			 convertView = inflater.inflate(R.layout.list_item_team_member, null);
				
			 holder = new ViewHolder();
	         holder.imgIcon = (ImageView )convertView.findViewById(R.id.list_item_team_member_imageViewPhoto);
	         holder.Name = (TextView)convertView.findViewById(R.id.list_item_team_member_textViewName);
	         holder.layoutInfo = (RelativeLayout) convertView.findViewById(R.id.list_item_team_member_layoutInfo);
	         holder.Minutes = (TextView)convertView.findViewById(R.id.list_item_team_member_textViewMinutes);
	         holder.Goals = (TextView)convertView.findViewById(R.id.list_item_team_member_textViewGoals);
	         
	         convertView.setTag(holder);
	     }   
	     else 
	     {
	         holder = (ViewHolder) convertView.getTag();
	     }
		 
		 TeamMember tm = teamMember.get(position);
		 
		 // Only a bitmap returned immediately is applied below; the request also carries the
		 // ImageView and a placeholder drawable.
		 Bitmap bitmap = mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(tm.getPhotoPath()), holder.imgIcon, 1, R.drawable.placeholder_team_member));
		 	
	 	 if(bitmap != null)
		 {
			 holder.imgIcon.setImageBitmap(bitmap);
		 }
		 	
	 	 holder.Name.setText(tm.getFullName());
	     
	 	 // The current user is read on every row, so the stats block follows whoever is the
	 	 // current user at bind time.
	 	 User user = OAApplication.instance().getCurrentUser();
	 	 
		 if (user.isMyTeam(team)) 
		 {
			// Locale.US forces a dot separator so that Double.valueOf can parse the output. "#.#"
			// keeps at most one decimal, so 12.34 formats as "12.3", while 12.0 formats as "12",
			// which toString turns back into "12.0".
			DecimalFormat twoDForm = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
			 
			Double formattedMinutes = Double.valueOf(twoDForm.format(tm.getAverageExercise()));
			
			String avgMin_label = "Average Minutes: ";
			String avgMin = avgMin_label + formattedMinutes.toString();
			// The label length, 17 characters here, is passed along with the full text and marks
			// where the number starts.
			holder.Minutes.setText(CommonUtility.getStyledString(avgMin_label.length(), avgMin));
			
			holder.Goals.setText(String.valueOf(tm.getTotalGoalsEarned())); 
			
			holder.layoutInfo.setVisibility(View.VISIBLE);
		 }
		 else
		 {
           holder.layoutInfo.setVisibility(View.GONE);
		 }
	
	     return convertView;
	 }
	    
	 /**
	  * ListView skips click and selection handling for disabled rows, so none of these rows
	  * responds to taps.
	  */
	 @Override
	 public boolean isEnabled(int position) 
	 {
		return false;
	 }
	    
	class ViewHolder 
	{
		 TextView Name;
		 ImageView imgIcon;
		 TextView Minutes;
		 TextView Goals;
		 RelativeLayout layoutInfo;
	}
}
