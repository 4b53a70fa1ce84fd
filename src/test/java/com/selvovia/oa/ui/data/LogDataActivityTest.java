/*
 * Checks the log screen's summary figures and its day list. The stats panel shows the count of
 * 30-minute days, the total, the daily average and the minutes left to the next destination. The
 * list shows one row per day from the start to today, newest first, with a month header on the
 * first row of each month. Clicking a logged day starts the log screen for that day's stored
 * entry.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.LogScreenActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class LogDataActivityTest extends AppTestBase {
	@Test
	public void showsStatsAndDaysByMonthAndOpensADay() {
		HomeActivity home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		// Ann: 9 days of 30+ minutes, 430 minutes over the 42 days, (30 - 21 miles) / 0.05 = 180 minutes to Gull Bay.
		View stats = home.findViewById(R.id.log_layoutLogInfo);
		assertEquals(View.VISIBLE, stats.getVisibility());
		assertEquals("9", text(stats, R.id.log_textViewHibiscuses));
		assertEquals("430", text(stats, R.id.log_textViewTotal));
		// The average is the total over the days as a whole number: 430 / 42 is about 10.24, shown
		// as 10.
		assertEquals("10", text(stats, R.id.log_textViewAverage));
		assertEquals("180 min", text(stats, R.id.log_textViewNextLocation));
		assertEquals(View.GONE, home.findViewById(R.id.txt_log_pre_start_message).getVisibility());

		// The 15 days from the start up to today, newest first, each month under one header.
		ListView list = (ListView) home.findViewById(R.id.log_listViewEntryList);
		ListAdapter days = list.getAdapter();
		assertEquals(15, days.getCount());
		LocalDate today = LocalDate.now();
		for (int i = 0; i < 15; i++) {
			LocalDate day = today.minusDays(i);
			TextView header = (TextView) days.getView(i, null, list).findViewById(R.id.list_item_log_textViewMonthYear);
			// A row starts a new month when it is the newest row or when the day after it falls in
			// a different month; if today is the 3rd, rows 0 to 2 share one header and row 3, the
			// last day of the previous month, gets its own.
			boolean first = i == 0 || day.getMonth() != day.plusDays(1).getMonth();
			assertEquals(first ? View.VISIBLE : View.GONE, header.getVisibility());
			if (first) assertEquals(day.format(DateTimeFormatter.ofPattern("MMMM yyyy")), header.getText().toString());
		}
		// Row 1 is a day with nothing logged and row 2 a day with 10 minutes, so each row type
		// shows only its own text view.
		View none = days.getView(1, null, list), logged = days.getView(2, null, list);
		assertEquals(View.VISIBLE, none.findViewById(R.id.list_item_log_textViewNone).getVisibility());
		assertEquals("None", text(none, R.id.list_item_log_textViewNone));
		assertEquals(View.GONE, none.findViewById(R.id.list_item_log_textViewTime).getVisibility());
		assertEquals(View.GONE, logged.findViewById(R.id.list_item_log_textViewNone).getVisibility());
		assertEquals("10 min", text(logged, R.id.list_item_log_textViewTime));
		assertEquals(today.minusDays(2).format(DateTimeFormatter.ofPattern("dd")), text(logged, R.id.list_item_log_textViewDateDayNumber));

		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(LogScreenActivity.class.getName(), started.getComponent().getClassName());
		// getLongExtra returns -1 when the extra is missing; the stored entry found by this id
		// must hold the 10 minutes shown in the row.
		long entryId = started.getLongExtra("ENTRY_ID_EXTRA", -1);
		assertEquals(10, EntryStore.instance().selectById(OAApplication.instance(), entryId).getExerciseMinutes().intValue());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
