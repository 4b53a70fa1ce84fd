/*
 * Shows each entry activity as one row with its name and exercise minutes, inside a plain ListView
 * adapter. getCount reports the list size, and getView inflates a row once and then reuses it
 * through a ViewHolder stored in the view tag. Every getView call rebinds both texts from the
 * EntryAct at that position. getItem and getItemId both hand back the position rather than the
 * EntryAct.
 */
package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovia.oa.R;
import com.selvovia.oa.model.EntryAct;

import java.util.List;

public class LogScreenActAdapter extends BaseAdapter 
{
	private Activity context;
	private List<EntryAct> entryActs;
	private LayoutInflater inflater;

	/**
	 * Leaves every field null, so getCount returns 0 for an adapter built this way.
	 */
	public LogScreenActAdapter()
	{
		
	}
	 
	public LogScreenActAdapter(Context mcontext, List<EntryAct> mEntryActs) 
	{     
		// The cast requires an Activity; any other Context throws ClassCastException here.
		context = (Activity) mcontext;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		entryActs = mEntryActs;
	}
	
	/**
	 * This method gets the total number of elements of the list
	 */
	@Override
	public int getCount() 
	{
		return (entryActs != null && entryActs.size() > 0)?entryActs.size():0;					 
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
	 * This method returns the position as the item id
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
			 convertView = inflater.inflate(R.layout.list_item_log_screen_main, null);
				
			 holder = new ViewHolder();
	         holder.Name = (TextView)convertView.findViewById(R.id.list_item_log_screen_textViewActName);
	         holder.Time = (TextView)convertView.findViewById(R.id.list_item_log_screen_textViewActTime);		       
	         
	         convertView.setTag(holder);
	     }   
	     else 
	     {
	         holder = (ViewHolder) convertView.getTag();
	     }
		 
		holder.Name.setText(entryActs.get(position).getName());
		 
		// Fills the literal token MINUTES in the resource string with the exercise value; for a
		// resource reading "MINUTES min" and an exercise of 30, the row reads "30 min".
		String strExTime = context.getResources().getString(R.string.entry_act_minutes).replace("MINUTES", entryActs.get(position).getExercise().toString());
		
		holder.Time.setText(strExTime);
		 
		return convertView;
	 }
	 
	class ViewHolder 
	{
		TextView Name;
		TextView Time;
	}
}
