/*
 * Renders one row per team with its name, motto, rounded score and an ordinal rank label. Rows are
 * inflated once and recycled through a ViewHolder in the view tag. All four texts are set from the
 * Team at the position on every getView call, so no value carries over from a reused row. getItem
 * returns the position, not the Team.
 */
package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovia.core.Utilities;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.ui.utils.CommonUtility;

import java.util.List;

public class TeamDataAdapter extends BaseAdapter
{

	private Activity context;
	private List<Team> teams;
	private LayoutInflater inflater;
	    
	public TeamDataAdapter(Context mcontext, List<Team> mTeams)
	{
		context = (Activity)mcontext;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		teams = mTeams;
	}
	    
	/**
	 * This method gets the total number of elements of the list
	 */
	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (teams != null && teams.size() > 0)?teams.size():0;					 
	}
	    
	/**
	 * This method returns the given position
	 */
	@Override
	public Object getItem(int position) 
	{
		return position;
	}
	  
	/**
	 *  This method returns the position as the item id
	 */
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
			 convertView = inflater.inflate(R.layout.list_item_team, null);
				
			 holder = new ViewHolder();
	         holder.TeamName = (TextView)convertView.findViewById(R.id.list_item_team_textViewTeam_Name);
	         holder.TeamMoto = (TextView)convertView.findViewById(R.id.list_item_team_textViewTeam_Moto);		       
	         holder.TeamScore = (TextView)convertView.findViewById(R.id.list_item_team_textViewTeam_Score);
	         holder.TeamRank = (TextView)convertView.findViewById(R.id.list_item_team_textViewTeam_Rank);
	         
	         
	         convertView.setTag(holder);
	     }   
	     else 
	     {
	         holder = (ViewHolder) convertView.getTag();
	     }
		 
		 holder.TeamName.setText(teams.get(position).getName());
		 holder.TeamMoto.setText(teams.get(position).getMotto());
		 // The score is converted to float and passed to CommonUtility.Round with 2; the string
		 // concatenation turns the result into text.
		 holder.TeamScore.setText(""+CommonUtility.Round(teams.get(position).getScore().floatValue(), 2));
		 
		 // The rank Number is unboxed to int, ordinalized, and substituted for the literal token
		 // RANK in the resource string.
		 String rank = context.getResources().getString(R.string.rank_with_number).replace("RANK", Utilities.ordinalize(teams.get(position).getRank().intValue()));
		 
		 holder.TeamRank.setText(rank);
	     
	     return convertView;
	 }
	 
	class ViewHolder 
	{
		 TextView TeamName;
		 TextView TeamMoto;
		 TextView TeamScore;
		 TextView TeamRank;
	}
}
