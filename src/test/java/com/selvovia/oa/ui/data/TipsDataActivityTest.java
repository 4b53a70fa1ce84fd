/*
 * Checks the tips screen. For a user whose program has started, tips are listed newest first with
 * a header on the first tip of each week, and a tip opens its own screen. For a user whose program
 * starts later, the tips and log screens both show a message naming the start date.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.TipsScreenActivity;
import com.selvovia.oa.ui.utils.BuglessWebView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TipsDataActivityTest extends AppTestBase {
	@Test
	public void listsTipsUnderWeekHeadersAndOpensOne() {
		HomeActivity home = signIn("ann@example.com");
		assertEquals(View.GONE, home.findViewById(R.id.txt_tips_pre_start_message).getVisibility());
		ListView list = (ListView) home.findViewById(R.id.tips_listViewTipsList);
		ListAdapter tips = list.getAdapter();
		// Newest first, up to today: the later tip of week 1 has no header of its own.
		String[] headers = { "Week 3", "Week 2", "Week 1", null };
		assertEquals(headers.length, tips.getCount());
		for (int i = 0; i < headers.length; i++) {
			TextView header = (TextView) tips.getView(i, null, list).findViewById(R.id.list_item_tipsheader_textViewMonthYear);
			assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
			if (headers[i] != null) assertEquals(headers[i], header.getText().toString());
		}
		assertEquals("Drink water", text(tips.getView(0, null, list), R.id.list_item_tips_textViewTitle));

		// Position 1 is the week 2 tip, so the tip screen must show its name in both the text view
		// and the action bar, and load its content as HTML.
		list.performItemClick(null, 1, 1);
		TipsScreenActivity tip = Robolectric.buildActivity(TipsScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Warm up", text(tip.getWindow().getDecorView(), R.id.tips_screen_textViewName));
		assertEquals("Warm up", tip.getSupportActionBar().getTitle());
		BuglessWebView content = (BuglessWebView) tip.findViewById(R.id.tips_screen_webViewDescription);
		assertTrue(shadowOf(content).getLastLoadData().data.contains("<li>Swing your arms</li>"));
	}

	@Test
	public void showsThePreStartMessageBeforeTheProgramStarts() {
		HomeActivity home = signIn("finn@example.com");
		// The start date is three days from today, formatted as the full month name and day, and
		// both messages must match that format.
		String start = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("MMMM d"));
		assertEquals("The program starts on " + start + ". Until then, here are some tips to get ready.",
				text(home.getWindow().getDecorView(), R.id.txt_tips_pre_start_message));
		assertEquals(View.VISIBLE, home.findViewById(R.id.txt_tips_pre_start_message).getVisibility());

		home.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals("Logging starts on " + start + ". Come back then to log your exercise.",
				text(home.getWindow().getDecorView(), R.id.txt_log_pre_start_message));
		assertEquals(View.VISIBLE, home.findViewById(R.id.txt_log_pre_start_message).getVisibility());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
