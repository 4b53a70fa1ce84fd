/*
 * Fills the profile screen from the current user: photo, promotion image, full name, program name
 * and a gallery of visited destinations. If the user needs an update, showData runs
 * ProfileDataAsyncTask, which refreshes the user on a worker thread behind a progress dialog.
 * Images come from the app's shared HttpImageManager. When the task finishes, showData runs again,
 * and a toast appears if the last user update did not succeed.
 */
package com.selvovia.oa.ui.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.ui.adapter.GalleryImageAdapter;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ws.UserService;

import java.util.List;

public class ProfileDataActivity {

	private static String TAG = "ProfileDataActivity";

	private Activity context;
	private ImageView Photo;
	private ImageView Promo;
	private TextView FullName;
	private TextView ProgramName;
	private Gallery GalleryParks;
	private HttpImageManager mHttpImageManager;
	/**
	 * Read once in init; refreshes update this same object, which showData then reads again.
	 */
	private User user;
	private ProgressDialog pleaseWaitDialog;

	public ProfileDataActivity(Activity context) {
		this.context = context;
		init();
	}

	private void init() {
		Photo = (ImageView) context.findViewById(R.id.profile_imageViewPhoto);
		Promo = (ImageView) context.findViewById(R.id.profile_imageViewPromo);
		FullName = (TextView) context.findViewById(R.id.profile_textViewFullName);
		ProgramName = (TextView) context.findViewById(R.id.profile_textViewPromotion);
		GalleryParks = (Gallery) context.findViewById(R.id.profile_galleryParks);

		mHttpImageManager = OAApplication.instance().getHttpImageManager();

		user = OAApplication.instance().getCurrentUser();
	}

	public void showData() {
		if (user.needsToUpdateUser()) {
			refreshData();
		} else {
			if (user.getPhotoPath() != null) {
				// The request carries the target view; a non-null bitmap is set at once, and a
				// null result leaves the view as it was.
				Bitmap bitmapPhoto = mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(user.getPhotoPath()), Photo));
				if (bitmapPhoto != null) {
					Photo.setImageBitmap(bitmapPhoto);
				}
			}

			// Only the photo path is checked for null here; getPromotion() must itself be
			// non-null.
			if (user.getPromotion().getPhotoPath() != null) {
				Bitmap bitmapPromo = mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(user.getPromotion()
						.getPhotoPath()), Promo));
				if (bitmapPromo != null) {
					Promo.setImageBitmap(bitmapPromo);
				}
			}

			FullName.setText(user.getFullName());
			ProgramName.setText(user.getPromotion().getProgramName());

			final List<Destination> destinations = DestinationStore.instance().selectVisitedForUser(context, user);
			if (destinations != null && destinations.size() != 0) {
				Log.d(TAG, "destinations size = " + destinations.size());
				// getMeasuredHeight() is 0 until the gallery has gone through a layout pass, so
				// calling this earlier hands the adapter a height of 0.
				GalleryParks.setAdapter(new GalleryImageAdapter(context, GalleryParks.getMeasuredHeight(),
						destinations));
			}
		}
	}

	public void refreshData() {
		new ProfileDataAsyncTask().execute();
	}

	private class ProfileDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Each run builds a new dialog. The back key can cancel it, but touching outside it
			// cannot.
			pleaseWaitDialog = new ProgressDialog(context);
			pleaseWaitDialog.setIndeterminate(true);
			pleaseWaitDialog.setCanceledOnTouchOutside(false);
			pleaseWaitDialog.setMessage("Refreshing...");
			pleaseWaitDialog.show();

			pleaseWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling routes to onCancelled, which only dismisses the dialog: no redraw
					// and no toast.
					cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The worker only calls the service; whether it succeeded is read later from the user
			// in onPostExecute.
			UserService.refreshUser(user);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			pleaseWaitDialog.dismiss();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pleaseWaitDialog.dismiss();
			// showData runs before the toast check; if the user is still flagged for update, it
			// starts another refresh first.
			showData();
			if (!user.getLastUserUpdateSucceeded()) {
				Toast.makeText(context, context.getResources().getString(R.string.refresh_failed), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
