/*
 * Feeds a ViewPager one page for each photo of a single destination. Each page shows the photo,
 * its caption, the destination's name and the photo's HTML description. instantiateItem inflates a
 * fresh page and adds it to the pager, and destroyItem removes it; the page view itself serves as
 * the key object, which is what isViewFromObject compares. No pager state is saved or restored.
 */
package com.selvovia.oa.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.DestinationPhoto;
import com.selvovia.oa.ui.httpimage.HttpImageManager;

import java.util.List;

public class DestinationScreenImageAdapter extends PagerAdapter{
	private Activity context;
	private Destination mDestination;
	private List<DestinationPhoto> mPhotos;
	private LayoutInflater inflater;
	private HttpImageManager mHttpImageManager;
	public DestinationScreenImageAdapter(Context ctx, 
			Destination destination)
	{
		this.context = (Activity)ctx;
		this.mDestination = destination;
		// instantiateItem indexes into this list, while getCount reads the list from the
		// destination each time; the two must agree in size.
		this.mPhotos = mDestination.getDestinationPhotos();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHttpImageManager = ((OAApplication)context.getApplication()).getHttpImageManager();
	}

	@Override
	public Object instantiateItem(View collection, int pos) {
		View view = inflater.inflate(R.layout.pager_item_attraction_screen, null);
		// Each page fills the pager in both directions.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		ImageView imgPhoto = (ImageView)view.findViewById(R.id.pager_item_attraction_screen_imageViewPhoto);
		TextView imgCaption = (TextView)view.findViewById(R.id.pager_item_attraction_screen_textViewCaption);
		TextView imgName = (TextView)view.findViewById(R.id.pager_item_attraction_screen_textViewName);
		TextView imgDescription = (TextView)view.findViewById(R.id.pager_item_attraction_screen_textViewDescription);
		
		Bitmap bitmapPhoto = 
				mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(mPhotos.get(pos).getPhotoPath()), imgPhoto, 
						1, R.drawable.placeholder_park_medium));
		if (bitmapPhoto != null) {
			imgPhoto.setImageBitmap(bitmapPhoto);
		}

		imgName.setText(mDestination.getName());
		imgCaption.setText(mPhotos.get(pos).getCaption());
		// The description is treated as HTML through Html.fromHtml, while the name and caption are
		// set as plain text.
		imgDescription.setText(Html.fromHtml(mPhotos.get(pos).getDescription()));
		
		((ViewPager) collection).addView(view, 0);
		// The returned view is the page key that isViewFromObject and destroyItem rely on.
		return view;
	}

	@Override
	public int getItemPosition(Object view) {
		// PagerAdapter's default result is POSITION_UNCHANGED, so existing pages are kept when
		// notifyDataSetChanged is called.
		return super.getItemPosition(view);
	}
	
	@Override
	public void destroyItem(View collection, int pos, Object view) {
		((ViewPager) collection).removeView((View) view);
	}
	
	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public int getCount() {
		// A null or empty photo list gives zero pages.
		return (mDestination.getDestinationPhotos() != null && mDestination.getDestinationPhotos().size()>0) ? mDestination.getDestinationPhotos().size() : 0;
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void restoreState(Parcelable cParcelable, ClassLoader classLoader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is kept, and restoreState correspondingly does nothing.
		return null;
	}

	@Override
	public void startUpdate(View view) {

	}

}
