/*
 * Checks the visited-destinations list and the destination screen it opens. After sign-in, the
 * list adapter is read for the destinations reached so far. Clicking one starts the destination
 * screen, whose view pager and page indicator are then checked to move together as the pager
 * changes page.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;
import com.selvovia.oa.ui.activity.DestinationScreenActivity;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.utils.LinePageIndicator;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DestinationDataActivityTest extends AppTestBase {
	@Test
	public void listsVisitedDestinationsAndPagesThroughOnesPhotos() throws Exception {
		HomeActivity home = signIn("ann@example.com");
		home.getSupportActionBar().setSelectedNavigationItem(2);
		idle();
		// Ann has travelled 21 miles: the three destinations up to there, farthest first, not Gull Bay at 30.
		ListView list = (ListView) home.findViewById(R.id.attractions_listViewAttractionList);
		ListAdapter destinations = list.getAdapter();
		assertEquals(3, destinations.getCount());
		String[] names = { "Lark Hill", "Beech Wood", "Old Mill" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) destinations.getView(i, null, list).findViewById(R.id.list_item_attractions_textViewName)).getText().toString());
		}

		// Position 1 is the second name in the list, so the screen built next must show Beech
		// Wood.
		list.performItemClick(null, 1, 1);
		DestinationScreenActivity screen = Robolectric.buildActivity(DestinationScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.attraction_screen_viewPager);
		LinePageIndicator indicator = (LinePageIndicator) screen.findViewById(R.id.attraction_screen_viewPager_indicator);
		idle();
		assertEquals("Beech Wood", ((TextView) pager.findViewById(R.id.pager_item_attraction_screen_textViewName)).getText().toString());
		// The pager has one page per photo of the chosen destination; setting the current item
		// must move the indicator to the same index, both forward and back.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, currentPage(indicator));
		pager.setCurrentItem(2);
		assertEquals(2, currentPage(indicator));
		pager.setCurrentItem(1);
		assertEquals(1, currentPage(indicator));
	}

	/**
	 * mCurrentPage is private, so it is read by reflection; renaming that field makes
	 * getDeclaredField throw NoSuchFieldException and fail the test.
	 */
	private static int currentPage(LinePageIndicator indicator) throws Exception {
		Field page = LinePageIndicator.class.getDeclaredField("mCurrentPage");
		page.setAccessible(true);
		return page.getInt(indicator);
	}
}
