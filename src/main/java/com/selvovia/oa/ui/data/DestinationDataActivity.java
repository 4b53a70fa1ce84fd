/*
 * Lists the current user's visited destinations on a host activity. If the user needs a
 * destination update, showData runs DestinationDataAsyncTask instead; the task refreshes parks on
 * a worker thread behind a progress dialog and then calls showData again. Otherwise the stored
 * destinations fill the list. Tapping a row opens the destination screen with that destination's
 * id. The user is read once at construction, so every refresh and query works on that same object.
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
import android.widget.ListView;

import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.ui.activity.DestinationScreenActivity;
import com.selvovia.oa.ui.adapter.DestinationDataAdapter;
import com.selvovia.oa.ws.DestinationService;

import java.util.List;

public class DestinationDataActivity {

	private static String TAG = "DestinationDataActivity";

	private Activity context;
	private ListView listViewAttraction;
	private ProgressDialog pleaseWaitDialog;
	/**
	 * Captured once in init; it is not re-read when the current user changes later.
	 */
	private User user;

	public DestinationDataActivity(Activity context) {
		this.context = context;
		init();
	}

	private void init() {
		listViewAttraction = (ListView) context.findViewById(R.id.attractions_listViewAttractionList);

		user = OAApplication.instance().getCurrentUser();
	}

	public void refreshData() {
		new DestinationDataAsyncTask().execute();
	}

	public void showData() {
		// If the user still needs an update after a refresh, onPostExecute's call to showData
		// comes back here and starts another refresh.
		if (user.needsToUpdateDestinations()) {
			refreshData();
		} else {
			final List<Destination> destinations = DestinationStore.instance().selectVisitedForUser(context, user);
			// A null or empty result leaves any earlier adapter and listener on the list as they
			// were.
			if (destinations != null && destinations.size() != 0) {
				listViewAttraction.setAdapter(new DestinationDataAdapter(context, destinations));
				listViewAttraction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Log.v(TAG, "listViewAttraction position = " + position);
						Intent intent = new Intent(context, DestinationScreenActivity.class);
						// No header or footer is added to this list here, so position maps
						// straight into the final destinations list that the listener captured.
						intent.putExtra("Destination_ID_EXTRA", destinations.get(position).getId());
						context.startActivity(intent);
						OAApplication.instance().trackAction(Metrics.DESTINATIONS_DESTINATION_VIEWED);
					}
				});
			}
		}
	}

	public class DestinationDataAsyncTask extends AsyncTask<Void, Void, Void> {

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
					// cancel(true) interrupts the worker, and AsyncTask then calls onCancelled
					// instead of onPostExecute, so the list is not redrawn.
					cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread and touches no views; all UI work waits for onPostExecute.
			DestinationService.refreshParks(user);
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
		}
	}
}
