/*
 * Adapts a list of destinations to gallery cells of one fixed width, each showing the
 * destination's name and up to three of its photos. Cells are inflated once, given layout params
 * built in the constructor, and then reused through a ViewHolder kept in the view tag. Photos are
 * requested from the application's shared HttpImageManager with a placeholder, and slots without a
 * photo show the placeholder directly.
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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.DestinationPhoto;
import com.selvovia.oa.ui.httpimage.HttpImageManager;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	private Activity context;
	private List<Destination> destinations;
	private LayoutInflater inflater;
	private ViewGroup.LayoutParams params;
	private HttpImageManager mHttpImageManager;
	
	public GalleryImageAdapter(Context mcontext, int width, List<Destination> mParks) {
		context = (Activity) mcontext;
		destinations = mParks;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every cell shares these params. For example, a width of 300 gives cells 300 pixels wide
		// that are as tall as the gallery.
		params = new Gallery.LayoutParams(width, Gallery.LayoutParams.FILL_PARENT);
		mHttpImageManager = ((OAApplication)context.getApplication()).getHttpImageManager();
	}
	
	@Override
	public int getCount() {
		return (destinations!=null && destinations.size()>0) ? destinations.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the destination itself, whereas getItemId returns the position.
		return destinations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	class ViewHolder {
		ImageView Photo1;
		ImageView Photo2;
		ImageView Photo3;
		ImageView Sticker;
		TextView Name;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view =  inflater.inflate(R.layout.gallery_item_profile, null);
			view.setLayoutParams(params);
			holder = new ViewHolder();
			
			holder.Photo1 = (ImageView) view.findViewById(R.id.gallery_item_imageViewParkPhoto1);
			holder.Photo2 = (ImageView) view.findViewById(R.id.gallery_item_imageViewParkPhoto2);
			holder.Photo3 = (ImageView) view.findViewById(R.id.gallery_item_imageViewParkPhoto3);
			holder.Name = (TextView) view.findViewById(R.id.gallery_item_textViewParkName);
			holder.Sticker = (ImageView) view.findViewById(R.id.gallery_item_imageViewSticker);
			
			view.setTag(holder);
		} 
		else holder  = (ViewHolder) view.getTag();
		
		// A destination may have fewer than three photos. A missing one shows the placeholder, also
		// in a reused cell.
		List<DestinationPhoto> mPhotos = destinations.get(position).getDestinationPhotos();
		// getDestinationPhotos must return a non-null list here. For example, with two photos the
		// first and second slots load photos 0 and 1, and the third slot takes its else branch and
		// shows the placeholder.
		if (mPhotos.size() > 0) {
			Bitmap bitmap1 = 
					mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(mPhotos.get(0).getPhotoPath()), 
							holder.Photo1, 4, R.drawable.placeholder_park_medium));
			if (bitmap1 != null) {
				holder.Photo1.setImageBitmap(bitmap1);
			}
		} else holder.Photo1.setImageResource(R.drawable.placeholder_park_medium);
		if (mPhotos.size() > 1) {
			Bitmap bitmap2 = 
					mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(mPhotos.get(1).getPhotoPath()), 
							holder.Photo2, 8, R.drawable.placeholder_park_medium));
			if (bitmap2 != null) {
				holder.Photo2.setImageBitmap(bitmap2);
			}
		} else holder.Photo2.setImageResource(R.drawable.placeholder_park_medium);
		if (mPhotos.size() > 2) {
			Bitmap bitmap3 = 
					mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(mPhotos.get(2).getPhotoPath()), 
							holder.Photo3, 8, R.drawable.placeholder_park_medium));
			if (bitmap3 != null) {
				holder.Photo3.setImageBitmap(bitmap3);
			}
		} else holder.Photo3.setImageResource(R.drawable.placeholder_park_medium);
		
		// The name is set on every call, so a reused cell never keeps the name of another
		// destination.
		holder.Name.setText(destinations.get(position).getName());
		return view;
	}

}
