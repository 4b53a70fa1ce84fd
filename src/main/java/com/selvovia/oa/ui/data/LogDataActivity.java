/*
 * Drives the log screen: header statistics, a sticky-header list of entries up to the present, and
 * a note shown when logging has not started yet. If the user needs an update, showData runs
 * LogDataAsyncTask, which refreshes entries behind a progress dialog and calls showData again.
 * Otherwise showData fills the header and builds a new adapter. refreshAdapter lets the host
 * re-read entries in place, either one entry at indexOfTouchedEntry or all of them, and falls back
 * to showData while no adapter exists. Tapping an entry opens the log screen for a result.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.LogScreenActivity;
import com.selvovia.oa.ui.adapter.LogEntryAdapter;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ui.utils.StickyListHeadersListView;
import com.selvovia.oa.ws.EntryService;

import java.util.Date;
import java.util.List;

public class LogDataActivity {

	/**
	 * Null until showData builds the list; refreshAdapter uses this to choose between an in-place
	 * refresh and a full load.
	 */
	private LogEntryAdapter adapter;
	private LinearLayout layoutLogInfo;
	private List<Entry> entries;
	private TextView textViewHibiscuses;
	private TextView textViewTotal;
	private TextView textViewAverage;
	private TextView textViewNextLocation;
	private Activity context;
	private StickyListHeadersListView listViewEntries;
	private TextView textPreStartMessage;
	private ProgressDialog pleaseWaitDialog;
	public User user;

	private int indexOfTouchedEntry = -1; // index of the entry to refresh;
											// -1 refreshes all entries

	public LogDataActivity(Activity context) {
		this.context = context;
		init();
	}

	private void init() {
		layoutLogInfo = (LinearLayout) context.findViewById(R.id.log_layoutLogInfo);
		textViewHibiscuses = (TextView) context.findViewById(R.id.log_textViewHibiscuses);
		textViewTotal = (TextView) context.findViewById(R.id.log_textViewTotal);
		textViewAverage = (TextView) context.findViewById(R.id.log_textViewAverage);
		textViewNextLocation = (TextView) context.findViewById(R.id.log_textViewNextLocation);
		listViewEntries = (StickyListHeadersListView) context.findViewById(R.id.log_listViewEntryList);
		textPreStartMessage = (TextView) context.findViewById(R.id.txt_log_pre_start_message);

		layoutLogInfo.setVisibility(View.INVISIBLE);
		user = OAApplication.instance().getCurrentUser();

		// A single dialog is created here and reused by every LogDataAsyncTask run.
		pleaseWaitDialog = new ProgressDialog(context);
	}

	public void refreshData() {
		new LogDataAsyncTask().execute();
	}

	public void refreshAdapter() {
		if (adapter != null) {
			if (indexOfTouchedEntry > -1) // refresh a single entry
			{
				// The index is read through the adapter; a null item is skipped without notifying
				// the adapter.
				Entry entry = (Entry) adapter.getItem(indexOfTouchedEntry);
				if (entry != null) {
					entry.refresh();
					adapter.notifyDataSetChanged();
				}
			} else // refresh all entries
			{
				// entries is the list last given to the adapter in showData; each item re-reads
				// itself before the adapter is notified once.
				for (Entry entry : entries) {
					entry.refresh();
				}
				adapter.notifyDataSetChanged();
			}
			// The header is recomputed after both the single-entry and the all-entries path.
			showHeaderData();
		} else {
			// With no adapter yet, this falls back to a full load, which may itself start a
			// refresh.
			showData();
		}
	}

	public void showHeaderData() {
		// The four stats are read by position, and Math.round turns each Float into an int, so
		// 12.6 shows as "13". Index 3 gets a " min" suffix.
		Float[] stats = EntryStore.instance().getStats(context, user);
		String hibiscuses = String.valueOf(Math.round(stats[0]));
		String total = String.valueOf(Math.round(stats[1]));
		String average = String.valueOf(Math.round(stats[2]));
		String nextlocation = String.valueOf(Math.round(stats[3])) + " min";

		textViewHibiscuses.setText(hibiscuses);
		textViewTotal.setText(total);
		textViewAverage.setText(average);
		textViewNextLocation.setText(nextlocation);

		// The layout is hidden in init and first shown once stats have been filled in.
		layoutLogInfo.setVisibility(View.VISIBLE);
		showPreStartMessageIfNecessary();
	}

	public void showData() {
		if (user.needsToUpdateEntries()) {
			refreshData();
		} else {
			showHeaderData();
			// The upper bound is the current moment, taken when showData runs.
			entries = EntryStore.instance().selectAllUntilDate(context, user, new Date());
			// Assigned inline so that refreshAdapter can later find this adapter.
			listViewEntries.setAdapter(adapter = new LogEntryAdapter(context, entries));
			listViewEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.v("LogDataActivity", "listViewEntries position = " + position);
					Intent intent = new Intent(context, LogScreenActivity.class);
					intent.putExtra("ENTRY_ID_EXTRA", entries.get(position).getId());
					// The host activity's result callback receives the outcome tagged
					// REQUEST_CODE_LOG_ACT.
					context.startActivityForResult(intent, HomeActivity.REQUEST_CODE_LOG_ACT);
					OAApplication.instance().trackAction(Metrics.ENTRIES_ENTRY_VIEWED);
				}
			});
		}
	}

	private class LogDataAsyncTask extends AsyncTask<Void, Void, Void> {

		public LogDataAsyncTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pleaseWaitDialog.setIndeterminate(true);
			pleaseWaitDialog.setMessage("Refreshing...");
			pleaseWaitDialog.show();

			pleaseWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) interrupts the worker, so onCancelled runs and onPostExecute
					// does not; the list is not reloaded.
					cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			EntryService.refreshEntries(user);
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
			// showData checks needsToUpdateEntries again, so a user still flagged after the
			// refresh starts one more run.
			showData();
		}
	}

	/**
	 * The note is shown only when a start date exists and lies after now; the date is formatted
	 * with the pattern "MMMM d", which gives the full month name and then the day number.
	 * Otherwise the view is GONE and takes no space.
	 */
	private void showPreStartMessageIfNecessary() {
		Date loggingStartDate = EntryStore.instance().getLoggingStartDate(OAApplication.instance(), user);
		if (loggingStartDate != null && loggingStartDate.after(new Date())) {
			textPreStartMessage.setText(String.format(context.getString(R.string.log_pre_start_message),
					CommonUtility.getDateTime(loggingStartDate, "MMMM d")));
			textPreStartMessage.setVisibility(View.VISIBLE);
		} else {
			textPreStartMessage.setVisibility(View.GONE);
		}
	}
}
