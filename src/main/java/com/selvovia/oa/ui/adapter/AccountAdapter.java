/*
 * Adapts a list of users to list rows that show each user's photo, full name and email, with a
 * ticker image visible only on the current user's row. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag. Every field is therefore set on each call, so a recycled row
 * loses what it showed before. Photos come from the application's shared HttpImageManager, and a
 * placeholder is used when a user has no photo path.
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
import com.selvovia.oa.model.User;
import com.selvovia.oa.ui.httpimage.HttpImageManager;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
		private Activity context;
		private List<User> users;
		private LayoutInflater inflater;
		private HttpImageManager mHttpImageManager;
		
		public AccountAdapter(Context mcontext, List<User> mUsers) {
			context = (Activity) mcontext;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			users = mUsers;
			
			mHttpImageManager = ((OAApplication) context.getApplication()).getHttpImageManager();
		}
		
		@Override
		public int getCount() {
			// A null or empty list gives zero rows rather than failing.
			return (users!=null && users.size()>0) ? users.size() : 0;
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
			ImageView Photo;
			ImageView Ticker;
			TextView Name;
			TextView Email;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view =  inflater.inflate(R.layout.list_item_account, null);
				
				holder = new ViewHolder();
				
				holder.Photo = (ImageView) view.findViewById(R.id.list_item_account_imageViewPhoto);
				holder.Name = (TextView) view.findViewById(R.id.list_item_account_textViewFullName);
				holder.Email = (TextView) view.findViewById(R.id.list_item_account_textViewEmail);
				holder.Ticker = (ImageView) view.findViewById(R.id.list_item_account_imageViewTicker);
				// The green tint is applied once, when the row is created; reused rows keep it.
				holder.Ticker.setColorFilter(context.getResources().getColor(R.color.OlaAla_green));
				
				view.setTag(holder);
			}
			
			/* Get my Holder */
			else holder  = (ViewHolder) view.getTag();
			
			// With a photo path, the placeholder resource goes along with the load request.
			// Without one, the placeholder is set directly so a recycled row does not keep another
			// user's photo.
			if (users.get(position).getPhotoPath() != null) {
				Bitmap bitmap = 
						mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(users.get(position).getPhotoPath()), 
								holder.Photo, 1, R.drawable.placeholder_profile));
				if (bitmap != null) {
					holder.Photo.setImageBitmap(bitmap);
				}
			} else holder.Photo.setImageResource(R.drawable.placeholder_profile);
			
			// Full name and email must be non-null, since toString is called on both.
			holder.Name.setText(users.get(position).getFullName().toString());
			holder.Email.setText(users.get(position).getEmail().toString());
			// Visibility is set both ways because a recycled row may have shown the ticker for a
			// different user; the match uses User.equals against the current user.
			if (users.get(position).equals(OAApplication.instance().getCurrentUser()))
				holder.Ticker.setVisibility(View.VISIBLE);
			else holder.Ticker.setVisibility(View.GONE);
			
			return view;
		}
}
