package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.oa.R;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.ui.utils.StickyListHeadersBaseAdapter;

import java.util.List;

/** 
 *  This class is the adapter(BaseAdapter) to add the sticky list header in the list view
 *  and handle on how to display the selected Activity
 */
public class LogAddActAdapter extends StickyListHeadersBaseAdapter 
{	
	
	private Activity context;
	private List<Act> acts;
	private LayoutInflater inflater;
	private int selectedPosition;
	
	/**
	 * Requires an Activity: the context is cast, so any other Context throws ClassCastException.
	 * The list and the selection are set through reset, so construction and later updates take the
	 * same path.
	 */
	public LogAddActAdapter(Context mcontext, List<Act> mActs, int mSelectedPosition)
	{
		super(mcontext);
		
		context = (Activity)mcontext;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		reset (mActs, mSelectedPosition);
	}
	
	/**
	 * Replaces the list and the selected index together and notifies the list, so every row is
	 * rebound against the new data. Pass -1 (or any negative value) for no selection.
	 */
	public void reset (List<Act> mActs, int mSelectedPosition)
	{		
		acts = mActs;
		selectedPosition = mSelectedPosition;
		
		notifyDataSetChanged();
	}
	
	/**
	 * This method gets the total number of elements of the list
	 */
	@Override
	public int getCount()
	{
		// A null or empty list counts as zero rows, so the adapter can be built before any data
		// exists.
		return (acts != null && acts.size() > 0)?acts.size():0;
	}

	/**
	 * This method returns the object at the given position
	 */
	@Override
	public Object getItem(int position) 
	{
		return acts.get(position);
	}

	/**
	 * This method returns the position as the item id
	 */
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * This method gets the header ID of each sticky list header
	 * @param int position (position of the selected item)
	 */
	@Override
	public long getHeaderId(int position)
	{
		Act act = acts.get(position);
		
		// Only two header ids exist: 2 for recent acts and 0 for all others. getHeaderView picks
		// its title with the same isRecentAct test, so the id and the text stay in step.
		long headerID =  (act.isRecentAct())?2:0;
                       
		return headerID;
	}
	
	/**
	 * This method displays the header text of each sticky list header
	 * @param int position (position of the selected item)
	 */
	@Override
	public View getHeaderView(int position, View convertView) 
	{		
		HeaderViewHolder holder;
		
        if (convertView == null) 
        {
        	holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_item_log_header, null);  
            
            holder.text_header = (TextView)convertView.findViewById(R.id.list_item_log_textViewMonthYear);
            
            convertView.setTag(holder);
        } 	
        else 
        {
        	holder = (HeaderViewHolder) convertView.getTag();
        }
		
		Act act = acts.get(position);
		
		String actTitle = (act.isRecentAct())?"Recent Activities":"All Activities";
		
		holder.text_header.setText(actTitle);
		
		return convertView;
	}

	/**
	 * This method displays the content of the sticky list 
	 * @param int position (position of the selected item)
	 */
	@Override
	protected View getView(int position, View convertView) 
	{		
		ViewHolder holder;
		
        if (convertView == null) 
        {
        	convertView = inflater.inflate(R.layout.list_item_log_add_act, null);
        	
        	holder = new ViewHolder();		
    		holder.Name = (TextView)convertView.findViewById(R.id.list_item_log_add_act_textViewActName);		        
    		holder.Ticker = (ImageView)convertView.findViewById(R.id.list_item_log_add_act_imageViewTicker);		
    		holder.Ticker.setColorFilter(context.getResources().getColor(R.color.OlaAla_green));
    		holder.Ticker.setVisibility(View.GONE);
    		
    		convertView.setTag(holder);
    	} 	
    	else 
    	{
    		holder = (ViewHolder) convertView.getTag();
    	}
		
		holder.Name.setText(acts.get(position).getName());

		// Visibility is set in both branches because rows are recycled. Without the else branch, a
		// reused row would keep the tick from the row it showed before.
		if (selectedPosition > -1 && selectedPosition == position)
		{
			holder.Ticker.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.Ticker.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * This class contains the elements of the list header layout
	 */
	class HeaderViewHolder
	{
		TextView text_header;		
	}
	
	/**
	 * This class contains the elements of the list item layout
	 */
	class ViewHolder
	{
		TextView Name;	
		ImageView Ticker;
	}	
}
