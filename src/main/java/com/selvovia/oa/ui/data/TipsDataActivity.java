/*
 * Fills the tips part of a screen in the host Activity with the tips up to today from the local
 * store. When logging starts in the future, it also shows a notice naming the start date. showData
 * either starts a background refresh when the user needs a tip update, or shows the notice and
 * binds the list. A tapped row opens the tip screen with that tip's id. The refresh task shows a
 * cancelable dialog, calls the tip web service, then calls showData; it shows no failure message.
 */
package com.selvovia.oa.ui.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.store.TipStore;
import com.selvovia.oa.ui.activity.TipsScreenActivity;
import com.selvovia.oa.ui.adapter.TipsDataAdapter;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ui.utils.StickyListHeadersListView;
import com.selvovia.oa.ws.TipService;

import java.util.Date;
import java.util.List;

public class TipsDataActivity {

	private static String TAG = "TipsDataActivity";
	public User user;

	private StickyListHeadersListView listViewTips;
	private TextView textPreStartMessage;

	private ProgressDialog pleaseWaitDialog;
	private Activity context;

	public TipsDataActivity(Activity c) {
		context = c;

		init();
	}

	private void init() {
		listViewTips = (StickyListHeadersListView) context.findViewById(R.id.tips_listViewTipsList);
		textPreStartMessage = (TextView) context.findViewById(R.id.txt_tips_pre_start_message);

		// The user is read once here and reused by showData and by the refresh task.
		user = OAApplication.instance().getCurrentUser();
	}

	public void refreshData() {
		new TipsDataAsyncTask().execute();
	}

	public void showData() {
		if (user.needsToUpdateTips()) {
			refreshData();
		} else {
			// The notice is updated before the tips are loaded, whether or not the list turns out
			// to be empty.
			showPreStartMessageIfNecessary();

			final List<Tip> tips = TipStore.instance().selectAllUntilToday(context, user);

			// With a null or empty result, no adapter or listener is set, so any earlier adapter
			// stays on screen.
			if (tips != null && tips.size() != 0) {
				listViewTips.setAdapter(new TipsDataAdapter(context, tips));
				listViewTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
						Log.v(TAG, "listViewTips position = " + position);
						Intent intent = new Intent(context, TipsScreenActivity.class);
						// position indexes the tips list captured here, the same list that was
						// given to the adapter.
						intent.putExtra("TIP_ID_EXTRA", tips.get(position).getId());
						context.startActivity(intent);
						OAApplication.instance().trackAction(Metrics.TIPS_TIP_VIEWED);
					}
				});
			}
		}
	}

	/**
	 * Show the pre-start message if appropriate.
	 */
	private void showPreStartMessageIfNecessary() {
		// The start date is read with the application object as the context rather than the
		// Activity.
		Date loggingStartDate = EntryStore.instance().getLoggingStartDate(OAApplication.instance(), user);
		// For example, a start date of tomorrow is after now, so the notice shows that date in
		// "MMMM d" form. A null date, or one earlier today, hides the notice.
		if (loggingStartDate != null && loggingStartDate.after(new Date())) {
			textPreStartMessage
					.setText(String.format(context.getString(R.string.tips_pre_start_message),
							CommonUtility.getDateTime(loggingStartDate, "MMMM d")));
			textPreStartMessage.setVisibility(View.VISIBLE);
		} else
			textPreStartMessage.setVisibility(View.GONE);
	}

	private class TipsDataAsyncTask extends AsyncTask<Void, Void, Void> {

		public TipsDataAsyncTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pleaseWaitDialog = new ProgressDialog(context);
			pleaseWaitDialog.setIndeterminate(true);
			pleaseWaitDialog.setCanceledOnTouchOutside(false);
			pleaseWaitDialog.setMessage("Refreshing...");
			pleaseWaitDialog.show();
			pleaseWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface iface) {
					// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
					// dialog is dismissed and showData is not run.
					TipsDataAsyncTask.this.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			TipService.refreshTips(user);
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
			// showData checks needsToUpdateTips again before it reads the store.
			showData();
		}
	}

}
