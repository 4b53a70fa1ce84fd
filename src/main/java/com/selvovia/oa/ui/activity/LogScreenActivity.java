/*
 * Drives the screen for one entry. onCreate loads the entry and the current user, wires three
 * click handlers and calls showData, which builds both list adapters from the entry and the act
 * store. Tapping a logged act opens a dialog to save new minutes or delete it, and tapping an act
 * to add enables Add. Every change goes through EntryActAsyncTask, which calls EntryActService off
 * the main thread and calls showData again when done. The fields acts, selectedAct and
 * addActAdapter are shared by showData and the handlers and are replaced on each reload.
 */
package com.selvovia.oa.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.ui.adapter.LogAddActAdapter;
import com.selvovia.oa.ui.adapter.LogScreenActAdapter;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ui.utils.SherlockActivityWithBackButton;
import com.selvovia.oa.ui.utils.StickyListHeadersListView;
import com.selvovia.oa.ws.EntryActService;

import java.util.List;

/**
 * Shows one day's entry, looked up by the long extra "ENTRY_ID_EXTRA", with its acts and their
 * minutes. Acts are added (picked from the user's recent acts, then all acts), changed and
 * deleted on the server; after any change the result is RESULT_OK so the log list refreshes.
 */
public class LogScreenActivity extends SherlockActivityWithBackButton {
	private static final String TAG = "LogScreenActivity";
	private Activity context;
	private Entry entry;
	private User user;
	/**
	 * Recent acts followed by all acts; a row's position in listActs is its index here, which the
	 * click handler relies on.
	 */
	private List<Act> acts;
	/**
	 * Null until an act is tapped, and reset to null by showData; Add is enabled only while it
	 * holds a pick.
	 */
	private Act selectedAct;
	private LogAddActAdapter addActAdapter;
	private ListView listEntryActs;
	private StickyListHeadersListView listActs;
	private EditText editTextMinutes;
	private Button buttonAdd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_MyTheme);
		super.onCreate(savedInstanceState);

		context = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Log Progress");
		setContentView(R.layout.activity_log_screen);

		// Bundle.getLong gives 0 when the extra is missing, so the caller must put the entry id
		// under this exact key.
		entry = EntryStore.instance().selectById(context, getIntent().getExtras().getLong("ENTRY_ID_EXTRA"));
		user = OAApplication.instance().getCurrentUser();

		listEntryActs = (ListView) findViewById(R.id.log_screen_listViewEntryActs);
		listActs = (StickyListHeadersListView) findViewById(R.id.log_screen_listViewActs);
		editTextMinutes = (EditText) findViewById(R.id.log_screen_editTextMinutes);
		buttonAdd = (Button) findViewById(R.id.log_screen_buttonAdd);

		((TextView) findViewById(R.id.log_screen_textViewDate))
				.setText(CommonUtility.getDateTime(entry.getLoggedOn(), "EEEE, MMMM d"));

		listEntryActs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions match the entry's act list, because showData builds this adapter
				// from entry.getEntryActs().
				showChangeDialog(entry.getEntryActs().get(position));
			}
		});
		listActs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedAct = acts.get(position);
				addActAdapter.reset(acts, position);
				// Enabling Add only after selectedAct is set means the add handler always has a
				// picked act to build from.
				buttonAdd.setEnabled(true);
			}
		});
		buttonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E.g. "45" in the field gives 45 and pushes a new entry act for the picked act
				// with the add metric keys; an empty or zero field gives 0, a toast and no task.
				int minutes = readMinutes(editTextMinutes);
				if (minutes > 0) {
					new EntryActAsyncTask(entry.buildEntryAct(selectedAct, minutes), false,
							Metrics.ENTRIES_ADD_ACTIVITY_ATTEMPT, Metrics.ENTRIES_ADD_ACTIVITY_SUCCESS,
							Metrics.ENTRIES_ADD_ACTIVITY_FAILED).execute();
				}
			}
		});

		showData();
	}

	/**
	 * Lists the entry's acts and the acts to add: the recent ones first (marked recent, so they
	 * get their own header), then all of them. Clears the pick and the minutes field.
	 */
	private void showData() {
		listEntryActs.setAdapter(new LogScreenActAdapter(context, entry.getEntryActs()));

		acts = ActStore.instance().selectRecentByUser(context, user);
		// Only the objects from the recent list get the flag, before the full list is appended, so
		// with 3 recent acts positions 0 to 2 are the recent part and 3 onward the full part.
		for (Act act : acts) {
			act.setRecentAct(true);
		}
		acts.addAll(ActStore.instance().selectAllByUser(context, user));
		// -1 is passed where the click handler later passes the picked position, so a fresh
		// adapter starts with no row picked.
		addActAdapter = new LogAddActAdapter(context, acts, -1);
		listActs.setAdapter(addActAdapter);

		// These resets run on every reload, including after a failed save, so the user picks again
		// before the next add.
		selectedAct = null;
		buttonAdd.setEnabled(false);
		editTextMinutes.setText("");
	}

	/**
	 * Returns the minutes in the field, or 0 after telling the user when it is empty or zero.
	 */
	private int readMinutes(EditText field) {
		String text = field.getText().toString();
		// Empty text is treated as 0, so empty and "0" both get the toast; a negative value comes
		// back without one, and the callers act only on values above 0.
		int minutes = (text.length() > 0) ? Integer.parseInt(text) : 0;
		if (minutes == 0) {
			Toast.makeText(context, R.string.log_screen_enter_minutes, Toast.LENGTH_LONG).show();
		}
		return minutes;
	}

	/**
	 * Asks for the act's new minutes; its Delete button asks to confirm the delete.
	 */
	private void showChangeDialog(final EntryAct entryAct) {
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// Prefilled with the current value, so Save without an edit pushes the same minutes again.
		input.setText(entryAct.getExercise().toString());

		new AlertDialog.Builder(context)
				.setTitle(entryAct.getName())
				.setView(input)
				.setPositiveButton(R.string.log_screen_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int minutes = readMinutes(input);
						if (minutes > 0) {
							// The entry act is edited in place before the server call; its row
							// shows the new value only once the task ends and showData rebuilds
							// the adapter.
							entryAct.setExercise(minutes);
							new EntryActAsyncTask(entryAct, false, Metrics.ENTRIES_CHANGE_ACTIVITY_ATTEMPT,
									Metrics.ENTRIES_CHANGE_ACTIVITY_SUCCESS, Metrics.ENTRIES_CHANGE_ACTIVITY_FAILED).execute();
						}
					}
				})
				.setNeutralButton(R.string.log_screen_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmDelete(entryAct);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void confirmDelete(final EntryAct entryAct) {
		new AlertDialog.Builder(context)
				.setMessage(getString(R.string.log_screen_delete_confirm).replace("NAME", entryAct.getName()))
				.setPositiveButton(R.string.log_screen_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new EntryActAsyncTask(entryAct, true, Metrics.ENTRIES_DELETE_ACTIVITY_ATTEMPT,
								Metrics.ENTRIES_DELETE_ACTIVITY_SUCCESS, Metrics.ENTRIES_DELETE_ACTIVITY_FAILED).execute();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pushes (or deletes) one entry act behind a progress dialog and tracks the attempt and its
	 * outcome. A failure reloads the entry from the store, so it stays as it was.
	 */
	private class EntryActAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private EntryAct entryAct;
		private boolean forDelete;
		private String attemptKey, successKey, failedKey;
		private ProgressDialog pleaseWaitDialog;

		public EntryActAsyncTask(EntryAct entryAct, boolean forDelete, String attemptKey, String successKey, String failedKey) {
			this.entryAct = entryAct;
			this.forDelete = forDelete;
			this.attemptKey = attemptKey;
			this.successKey = successKey;
			this.failedKey = failedKey;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			OAApplication.instance().trackAction(attemptKey);
			// Indeterminate and not cancelable, so the user cannot dismiss it or start another
			// change until onPostExecute closes it.
			pleaseWaitDialog = ProgressDialog.show(context, null, "Saving...", true, false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				if (forDelete) {
					EntryActService.deleteEntryAct(entryAct);
				} else {
					EntryActService.pushEntryAct(entryAct);
				}
				return true;
			} catch (Exception e) {
				Log.e(TAG, "ERROR occurred while saving the entry act", e);
				// Reloading runs here, before onPostExecute calls showData, so the rebuilt list
				// reads the reloaded entry.
				entry.refresh();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			pleaseWaitDialog.dismiss();
			if (success) {
				OAApplication.instance().trackAction(successKey);
				// RESULT_OK stays set once any change succeeds, even if a later change on this
				// screen fails.
				setResult(RESULT_OK);
			} else {
				OAApplication.instance().trackAction(failedKey);
				Toast.makeText(context, R.string.log_screen_update_failed, Toast.LENGTH_LONG).show();
			}
			// Runs on both outcomes, rebuilding both lists from the entry and clearing the pick
			// and the minutes field.
			showData();
		}
	}
}
