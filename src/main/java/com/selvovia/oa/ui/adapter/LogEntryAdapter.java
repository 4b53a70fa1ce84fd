package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.oa.R;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ui.utils.StickyListHeadersBaseAdapter;

import java.util.List;
import java.util.Locale;

/** 
 *  This class is the adapter(BaseAdapter) to add the sticky list header in the list view
 *  and handle the view of Entry list
 */
public class LogEntryAdapter extends StickyListHeadersBaseAdapter 
{	
	
	private Activity context;
	private List<Entry> entries;
	private LayoutInflater inflater;
	
	/**
	 * Requires an Activity context, because any other Context fails the cast with
	 * ClassCastException. The list reference is kept as given and is not copied.
	 */
	public LogEntryAdapter(Context mcontext, List<Entry> mEntries)
	{
		super(mcontext);
		
		context = (Activity)mcontext;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		entries = mEntries;
	}
	
	/**
	 * This method gets the total number of elements of the list
	 */
	@Override
	public int getCount()
	{
		// A null or empty list gives zero rows.
		return (entries != null && entries.size() > 0)?entries.size():0;
	}

	/**
	 * This method returns the object at the given position
	 */
	@Override
	public Object getItem(int position) 
	{
		return entries.get(position);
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
		
		Entry entry = entries.get(position);
		// The id is the hash of the formatted month-and-year text, which is the same text the
		// header shows. Every entry with the same month and year therefore gets one id and one
		// header.
		String entryYearMonth = CommonUtility.getDateTime(entry.getLoggedOn(), "MMMM yyyy");
       
		return entryYearMonth.hashCode();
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
		
		holder.text_header.setText(CommonUtility.getDateTime(entries.get(position).getLoggedOn(), "MMMM yyyy"));
		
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
    		holder = new ViewHolder();	
    		convertView = inflater.inflate(R.layout.list_item_log, null);
    		holder.textViewDateDayNumber = (TextView)convertView.findViewById(R.id.list_item_log_textViewDateDayNumber);
    		holder.textViewDateDayName = (TextView)convertView.findViewById(R.id.list_item_log_textViewDateDayName);	
    		holder.imgSticker = (ImageView)convertView.findViewById(R.id.list_item_log_imageViewSticker);
    		holder.textViewTime = (TextView)convertView.findViewById(R.id.list_item_log_textViewTime);
    		holder.textViewNone = (TextView)convertView.findViewById(R.id.list_item_log_textViewNone);    		
    		
    		convertView.setTag(holder);
    	} 	
    	else 
    	{
    		holder = (ViewHolder) convertView.getTag();
    	}
        
        Entry entry = entries.get(position);
        String currentDayNumber = CommonUtility.getDateTime(entry.getLoggedOn(), "dd");
        // The abbreviated day name is upper-cased with the default locale, so it follows the
        // device language.
        String currentDayName = CommonUtility.getDateTime(entry.getLoggedOn(), "EEE").toUpperCase(Locale.getDefault());     
        
        holder.textViewDateDayNumber.setText(currentDayNumber);
        holder.textViewDateDayName.setText(currentDayName);
        
        // getStatus() must not be null here. Only HIBISCUS gets the OA sticker; every other status
        // gets the blank one.
        if(entry.getStatus().equals(Entry.STATUS.HIBISCUS)) //set OA or Blank img
        {
        	holder.imgSticker.setImageResource(R.drawable.ic_sticker_oa);
        }
        else
        {
        	holder.imgSticker.setImageResource(R.drawable.ic_sticker_blank);
        }
        
        // Minutes show only for a logged entry with more than zero minutes. getExerciseMinutes()
        // is read only when getIsLogged() is true, so an unlogged entry may carry null minutes.
        // Both views have their visibility set on every bind because rows are recycled.
        if(entry.getIsLogged() && entry.getExerciseMinutes().intValue() > 0) //set minutes or None
        {
        	// The resource text holds the placeholder MINUTES. For example, "MINUTES min" with 45
        	// becomes "45 min".
        	String strExTime = context.getResources().getString(R.string.entry_list_item_minutes).replace("MINUTES", entry.getExerciseMinutes().toString());
        	
        	holder.textViewTime.setText(strExTime);
        	holder.textViewTime.setVisibility(View.VISIBLE);
        	holder.textViewNone.setVisibility(View.GONE);
        }
        else
        {
        	holder.textViewNone.setText(R.string.zero_minutes);
        	holder.textViewTime.setVisibility(View.GONE);
        	holder.textViewNone.setVisibility(View.VISIBLE);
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
		TextView textViewDateDayNumber;
		TextView textViewDateDayName;	
		ImageView imgSticker;
		TextView textViewTime;
		TextView textViewNone;
	}
}
