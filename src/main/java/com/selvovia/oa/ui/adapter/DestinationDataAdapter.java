/*
 * Adapts a list of destinations to list rows that each show a photo, a name and a description. Row
 * views are reused through a ViewHolder kept in the view tag, so name and description are
 * overwritten on every call. Photos are requested from the application's shared HttpImageManager,
 * with the row's ImageView given as the target.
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
import android.widget.TextView;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.ui.httpimage.HttpImageManager;

import java.util.List;

public class DestinationDataAdapter extends BaseAdapter {

	private List<Destination> destinations;
	private Activity context;
	private LayoutInflater inflater;
	private HttpImageManager mHttpImageManager;
	
	public DestinationDataAdapter(Context mcontext, List<Destination> mParks) {
		context = (Activity) mcontext;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		destinations = mParks;
		mHttpImageManager = ((OAApplication)context.getApplication()).getHttpImageManager();
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return (destinations!=null && destinations.size()>0) ? destinations.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	class ViewHolder {
		ImageView imgPhoto;
		TextView Name;
		TextView Description;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view =  inflater.inflate(R.layout.list_item_attractions, null);
			
			holder = new ViewHolder();
			
			holder.imgPhoto = (ImageView) view.findViewById(R.id.list_item_attractions_imageViewPhoto);
			holder.Name = (TextView) view.findViewById(R.id.list_item_attractions_textViewName);
			holder.Description = (TextView) view.findViewById(R.id.list_item_attractions_textViewDescription);
			
			view.setTag(holder);
		}
		/* Get my Holder */
		else holder  = (ViewHolder) view.getTag();
		
		
		// Each destination needs a non-null photo path here, since toString is called on it before
		// parsing; only a non-null bitmap returned at once is set directly.
		Bitmap bitmap = 
				mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(destinations.get(position).getPhotoPath().toString()), 
						holder.imgPhoto, 2));
				if (bitmap != null) {
					holder.imgPhoto.setImageBitmap(bitmap);
				}

		
		// Description and name must be non-null, since toString is called on both.
		String desc = destinations.get(position).getDescription().toString();
		holder.Name.setText(destinations.get(position).getName().toString());
		holder.Description.setText(desc);
		
		return view;
	}

}
