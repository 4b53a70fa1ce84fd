package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.core.service.HtmlTagHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ui.utils.StickyListHeadersBaseAdapter;

import java.util.List;

public class TipsDataAdapter extends StickyListHeadersBaseAdapter 
{
	
	private Activity context;
	private List<Tip> tips;
	private LayoutInflater inflater;
	
    private HttpImageManager mHttpImageManager;
    
    /**
     * Requires an Activity whose Application is an OAApplication, because both are cast.
     */
    public TipsDataAdapter(Context mcontext, List<Tip> mtips)
    {
    	super(mcontext);
    	
    	context = (Activity)mcontext;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        mHttpImageManager = ((OAApplication)context.getApplication()).getHttpImageManager();
        
    	tips = mtips;
    }
	
	/**
	 * This method gets the total number of elements of the list
	 */
	@Override
	public int getCount()
	{
		return (tips != null && tips.size() > 0)?tips.size():0;
	}

	/**
	 * This method returns the object at the given position
	 */
	@Override
	public Object getItem(int position) 
	{
		return tips.get(position);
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
		// The header id is the hash of the whole group, so each group gets its own header.
		return tips.get(position).getGroup().hashCode();
	}
	
	/**
	 * This method displays the header text of each sticky list header
	 * @param int position (position of the selected item)
	 */
	@Override
	public View getHeaderView(int position, View convertView) 
	{		
		HeaderViewHolder headerViewHolder;
		
        if (convertView == null) 
        {
        	headerViewHolder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_item_tips_header, null);  
            
            headerViewHolder.text_header = (TextView)convertView.findViewById(R.id.list_item_tipsheader_textViewMonthYear);
            
            convertView.setTag(headerViewHolder);
        } 	
        else 
        {
        	headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
		
        // The header text drops the first eight characters of the group, so "12345678Week 2" shows
        // "Week 2". The header id, by contrast, hashes the whole group.
        headerViewHolder.text_header.setText(tips.get(position).getGroup().substring(8, tips.get(position).getGroup().length()));
		
		return convertView;
	}
	
	/**
	 * This method displays the content of the sticky list 
	 * @param int position (position of the selected item)
	 */	
	@Override
	protected View getView(int position, View convertView) 
	{		
		ViewHolder viewHolder;
		
        if (convertView == null) 
        {   
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_tips, null);
				
			viewHolder.imgPhoto = (ImageView)convertView.findViewById(R.id.list_item_tips_imageViewPhoto);  
			viewHolder.textViewTitle = (TextView)convertView.findViewById(R.id.list_item_tips_textViewTitle);  
			viewHolder.textViewContent = (TextView)convertView.findViewById(R.id.list_item_tips_textViewContent);  
			
			convertView.setTag(viewHolder);
		} 	
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Tip tip = tips.get(position);
		
		// No placeholder resource is passed in this request. A non-null bitmap returned at once is
		// set directly.
		Bitmap bitmap = mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(tip.getPhotoPath()), viewHolder.imgPhoto, 2));
	 	
	 	if(bitmap != null)
	 	{
	 		viewHolder.imgPhoto.setImageBitmap(bitmap);
	 	}
	 	    
	 	viewHolder.textViewTitle.setText(tip.getTitle());
	 	// The content is parsed as HTML with HtmlTagHandler for custom tags. No ImageGetter is
	 	// passed.
	 	viewHolder.textViewContent.setText(Html.fromHtml(tip.getContent(),null, new HtmlTagHandler()));
	    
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
		ImageView imgPhoto;
		TextView textViewTitle;
		TextView textViewContent;
	}
}
