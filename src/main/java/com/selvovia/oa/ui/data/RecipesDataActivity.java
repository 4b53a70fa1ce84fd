/*
 * Binds the recipes part of a screen that lives in the host Activity passed to the constructor.
 * The constructor finds the views, reads the current user and the image manager from the
 * application singleton, and registers this object as their click listener. showData does one of
 * two things: if the user reports that recipes need updating it starts a background refresh, and
 * otherwise it reads today's recipe of the day from the local store and shows its title and photo.
 * The refresh task blocks the UI behind a cancelable progress dialog and calls the recipe web
 * service. It then calls showData and reports a failed update with a toast.
 */
package com.selvovia.oa.ui.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.RecipeStore;
import com.selvovia.oa.ui.activity.RecipeScreenActivity;
import com.selvovia.oa.ui.activity.RecipeSearchActivity;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ws.RecipeService;

import java.util.Date;

/**
 * This is not an Activity subclass. It works on the views of the Activity it is given, so that
 * Activity's layout must already contain every id looked up in init.
 */
public class RecipesDataActivity implements View.OnClickListener {

	private User user;

	private ImageView imageViewRecipeOfDayPhoto;
	private TextView textViewRecipeOfDayTitle;
	private TextView textViewRecipeOfDayLebel;
	private TextView textViewAllRecipesLebel;

	private Button btnRecipesBreakFast;
	private Button btnRecipesLunch;
	private Button btnRecipesDinner;
	private Button btnRecipesSnack;

	private ProgressDialog pleaseWaitDialog;
	private Activity context;
	private HttpImageManager mHttpImageManager;
	/**
	 * Set only on showData's non-refresh path and null until then. onClick opens the recipe screen
	 * only when it is non-null.
	 */
	private Recipe recipeOfDay;

	public RecipesDataActivity(Activity c) {
		context = c;

		// init runs inside the constructor, so the Activity's content view must already be set. An
		// id that findViewById cannot find gives null, and the setOnClickListener calls in init
		// then throw NullPointerException.
		init();
	}

	private void init() {
		imageViewRecipeOfDayPhoto = (ImageView) context.findViewById(R.id.recipes_imageViewRecipe_of_dayPhoto);
		textViewRecipeOfDayTitle = (TextView) context.findViewById(R.id.recipes_textViewRecipe_of_day);
		textViewRecipeOfDayLebel = (TextView) context.findViewById(R.id.recipes_textViewRecipe_of_dayLebel);
		textViewAllRecipesLebel = (TextView) context.findViewById(R.id.recipes_textViewAllRecipes);

		btnRecipesBreakFast = (Button) context.findViewById(R.id.recipes_buttonBreakfast);
		btnRecipesLunch = (Button) context.findViewById(R.id.recipes_buttonLunch);
		btnRecipesDinner = (Button) context.findViewById(R.id.recipes_buttonDinner);
		btnRecipesSnack = (Button) context.findViewById(R.id.recipes_buttonSnack);

		// The user is read once here and reused by showData and by the refresh task.
		user = OAApplication.instance().getCurrentUser();

		mHttpImageManager = OAApplication.instance().getHttpImageManager();

		textViewRecipeOfDayLebel.setOnClickListener(this);
		textViewAllRecipesLebel.setOnClickListener(this);

		btnRecipesBreakFast.setOnClickListener(this);
		btnRecipesLunch.setOnClickListener(this);
		btnRecipesDinner.setOnClickListener(this);
		btnRecipesSnack.setOnClickListener(this);
	}

	public void showData() {
		// When an update is needed nothing is drawn now; the task's onPostExecute calls showData
		// after the service call returns.
		if (user.needsToUpdateRecipes()) {
			refreshData();
		} else {
			// The store chooses the recipe using the current date. A null result leaves the title
			// and photo views unchanged.
			recipeOfDay = RecipeStore.instance().selectRecipeOfTheDay(context, user, new Date());
			if (null != recipeOfDay) {
				if (!TextUtils.isEmpty(recipeOfDay.getTitle())) {
					textViewRecipeOfDayTitle.setText(recipeOfDay.getTitle());
				}
				if (!TextUtils.isEmpty(recipeOfDay.getPhotoUrl())) {
					// The request carries the target ImageView. Only a bitmap returned directly is
					// set below; a null result leaves the view's current image untouched by this
					// method.
					Bitmap image = mHttpImageManager.loadImage(new HttpImageManager.LoadRequest(Uri.parse(recipeOfDay.getPhotoUrl()),
							imageViewRecipeOfDayPhoto));
					if (null != image) {

						imageViewRecipeOfDayPhoto.setImageBitmap(image);

					}
				}
			}
			// The photo becomes clickable only on this path, so it does not respond to clicks
			// until a showData call that does not start a refresh.
			imageViewRecipeOfDayPhoto.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {

		// The search intent is built for every click, but it is started only by the four course
		// buttons and the all-recipes label.
		Intent recipeSearchInentent = new Intent(context, RecipeSearchActivity.class);
		// The recipe-of-day label and the photo are handled here, not in the switch. Their ids
		// match no case, so the switch falls through to default.
		if (v.getId() == R.id.recipes_textViewRecipe_of_dayLebel
				|| v.getId() == R.id.recipes_imageViewRecipe_of_dayPhoto) {
			if (null != recipeOfDay) {
				Intent recipeIntent = new Intent(context, RecipeScreenActivity.class);
				recipeIntent.putExtra("RECIPE_ID_EXTRA", recipeOfDay.getId());
				context.startActivity(recipeIntent);
				OAApplication.instance().trackAction(Metrics.RECIPES_RECIPE_OF_THE_DAY_VIEWED);
			}
		}

		switch (v.getId()) {
		case R.id.recipes_buttonBreakfast:
			// The course extra holds the literal course name. The all-recipes case starts the same
			// search with no course extra.
			recipeSearchInentent.putExtra("RECIPE_COURSE_EXTRA", "Breakfast");
			context.startActivity(recipeSearchInentent);
			OAApplication.instance().trackAction(Metrics.RECIPES_CATEGORY_VIEWED);
			break;
		case R.id.recipes_buttonLunch:
			recipeSearchInentent.putExtra("RECIPE_COURSE_EXTRA", "Lunch");
			context.startActivity(recipeSearchInentent);
			OAApplication.instance().trackAction(Metrics.RECIPES_CATEGORY_VIEWED);
			break;
		case R.id.recipes_buttonDinner:
			recipeSearchInentent.putExtra("RECIPE_COURSE_EXTRA", "Dinner");
			context.startActivity(recipeSearchInentent);
			OAApplication.instance().trackAction(Metrics.RECIPES_CATEGORY_VIEWED);
			break;
		case R.id.recipes_buttonSnack:
			recipeSearchInentent.putExtra("RECIPE_COURSE_EXTRA", "Snack");
			context.startActivity(recipeSearchInentent);
			OAApplication.instance().trackAction(Metrics.RECIPES_CATEGORY_VIEWED);
			break;
		case R.id.recipes_textViewAllRecipes:
			context.startActivity(recipeSearchInentent);
			OAApplication.instance().trackAction(Metrics.RECIPES_ALL_VIEWED);
			break;
		default:
			break;
		}
	}

	public void refreshData() {
		new RecipesAsyncTask().execute();
	}

	/**
	 * This is an inner class, so it reads and writes the outer pleaseWaitDialog, user and context
	 * fields.
	 */
	private class RecipesAsyncTask extends AsyncTask<Void, Void, Void> {

		public RecipesAsyncTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is stored in the outer field so that both onCancelled and onPostExecute
			// can dismiss it. Touches outside the dialog are ignored, but a dialog cancel still
			// reaches the listener below.
			pleaseWaitDialog = new ProgressDialog(context);
			pleaseWaitDialog.setIndeterminate(true);
			pleaseWaitDialog.setCanceledOnTouchOutside(false);
			pleaseWaitDialog.setMessage("Refreshing...");
			pleaseWaitDialog.show();
			pleaseWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface iface) {
					// cancel(true) may interrupt the worker thread. AsyncTask then calls
					// onCancelled instead of onPostExecute, so showData is skipped.
					RecipesAsyncTask.this.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// This runs on a background thread. Success is read afterwards from the user's state,
			// not from a return value.
			RecipeService.refreshRecipes(user);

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
			showData();
			// The toast appears after showData has redrawn from whatever the store now holds.
			if (!user.getLastRecipesUpdateSucceeded()) {
				Toast.makeText(context, context.getResources().getString(R.string.refresh_failed), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
