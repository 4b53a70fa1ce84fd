/*
 * Drives the per-day log screen end to end. openDay signs in, selects navigation index 1, clicks
 * one day, remembers its remote id and builds LogScreenActivity from the intent it fired. The add,
 * change and delete helpers click rows and dialog buttons as a user would. serverEntry reads the
 * matching entry from the server's data, so each test checks both the screen and what reached the
 * server.
 */
package com.selvovia.oa.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.store.MetricStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LogScreenActivityTest extends AppTestBase {
	private HomeActivity home;
	private ListView days;
	private LogScreenActivity screen;
	private long entryId;

	/** Signs Ann in, opens Log Progress and today's entry (the newest row, without acts). */
	private void openToday() {
		openDay(0);
	}

	private void openDay(int position) {
		home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		days = (ListView) home.findViewById(R.id.log_listViewEntryList);
		// Server entries are keyed by the remote row id, so serverEntry can find this day later.
		entryId = ((Entry) days.getAdapter().getItem(position)).getRemoteRowId();
		days.performItemClick(null, position, position);
		Intent started = shadowOf(home).getNextStartedActivity();
		// The intent fired by the home screen is built by hand, since Robolectric does not start
		// activities itself.
		screen = Robolectric.buildActivity(LogScreenActivity.class, started).setup().get();
	}

	@Test
	public void addsChangesAndDeletesTheDaysActs() throws Exception {
		openToday();
		String totalBefore = header(R.id.log_textViewTotal);
		// Adds acts of 20 and 15 minutes, raises the second to 45, then deletes the first, which
		// leaves one act of 45.
		add(0, "20");
		Act second = add(1, "15");
		change(1, "45");
		delete(0);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		ListView dayActs = (ListView) screen.findViewById(R.id.log_screen_listViewEntryActs);
		assertEquals(1, dayActs.getAdapter().getCount());
		JSONArray acts = serverEntry().getJSONArray("activities");
		assertEquals(1, acts.length());
		// The remaining server activity must be the second act, matched by that act's remote row
		// id.
		assertEquals(second.getRemoteRowId().longValue(), acts.getJSONObject(0).getLong("activity_id"));
		assertEquals(45, acts.getJSONObject(0).getInt("exercise"));

		// The log screen's result is handed back to home by hand, which refreshes the day row and
		// the total.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		TextView minutes = (TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.list_item_log_textViewTime);
		assertEquals("45 min", minutes.getText().toString());
		// The total rises by 45, the only act left, measured from the value read before any
		// change.
		assertEquals(Integer.parseInt(totalBefore) + 45, Integer.parseInt(header(R.id.log_textViewTotal)));
	}

	/** Two days ago Ann walked 10 minutes (activity 101 on the server, another id than the act's row). */
	@Test
	public void changesTheMinutesOfAnActFromTheServer() throws Exception {
		openDay(2);
		float distanceBefore = OAApplication.instance().getCurrentUser().getDistanceTraveled();
		change(0, "25");
		JSONObject act = serverEntry().getJSONArray("activities").getJSONObject(0);
		// The server's activity id stays 101 after the change, so the act is updated in place
		// rather than added again.
		assertEquals(101, act.getLong("activity_id"));
		assertEquals(25, act.getInt("exercise"));
		assertEquals(25, serverEntry().getInt("exercise_minutes"));
		OAApplication.instance().getCurrentUser().refresh();
		// Going from 10 to 25 minutes adds 15, and the test expects the distance to grow by 15
		// times 0.05.
		assertEquals(distanceBefore + 15 * 0.05f, OAApplication.instance().getCurrentUser().getDistanceTraveled(), 0.001f);

		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		TextView minutes = (TextView) days.getAdapter().getView(2, null, days).findViewById(R.id.list_item_log_textViewTime);
		assertEquals("25 min", minutes.getText().toString());
	}

	@Test
	public void refusesEmptyMinutesAndKeepsTheEntryOnAFailure() throws Exception {
		openToday();
		add(0, "");
		assertEquals("Please enter the minutes of exercise.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, serverEntry().getJSONArray("activities").length());
		// Empty minutes are refused before anything is tracked, so no add-attempt metric exists.
		assertEquals(0L, MetricStore.instance().countByColumn(OAApplication.instance(), "key",
				Metrics.ENTRIES_ADD_ACTIVITY_ATTEMPT).longValue());

		add(0, "20");
		server.stop();
		// With the server stopped the change fails, and the list must still show the old 20
		// minutes.
		change(0, "45");
		assertEquals("Update failed. Your log was not changed; please try again later.", ShadowToast.getTextOfLatestToast());
		TextView time = (TextView) ((ListView) screen.findViewById(R.id.log_screen_listViewEntryActs)).getAdapter()
				.getView(0, null, null).findViewById(R.id.list_item_log_screen_textViewActTime);
		assertEquals("20 min", time.getText().toString());
	}

	private Act add(int position, String minutes) {
		ListView acts = (ListView) screen.findViewById(R.id.log_screen_listViewActs);
		Act act = (Act) acts.getAdapter().getItem(position);
		// The item is read before the click, so the returned Act is the one that was selected.
		acts.performItemClick(null, position, position);
		((EditText) screen.findViewById(R.id.log_screen_editTextMinutes)).setText(minutes);
		screen.findViewById(R.id.log_screen_buttonAdd).performClick();
		idle();
		return act;
	}

	private void change(int position, String minutes) {
		((ListView) screen.findViewById(R.id.log_screen_listViewEntryActs)).performItemClick(null, position, position);
		// The latest dialog is the one this click opened, and its content view is the minutes
		// field itself.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(minutes);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void delete(int position) {
		((ListView) screen.findViewById(R.id.log_screen_listViewEntryActs)).performItemClick(null, position, position);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Neutral leads to a confirmation dialog, and that dialog's positive button performs the
		// delete.
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String header(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private JSONObject serverEntry() throws Exception {
		// Reads under the server's lock. Null means no server entry has the remembered id.
		synchronized (server) {
			JSONArray entries = server.data().getJSONArray("entries");
			for (int i = 0; i < entries.length(); i++) {
				if (entries.getJSONObject(i).getLong("id") == entryId) {
					return entries.getJSONObject(i);
				}
			}
		}
		return null;
	}
}
