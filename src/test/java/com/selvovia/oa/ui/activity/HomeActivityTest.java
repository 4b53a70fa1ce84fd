/*
 * Drives HomeActivity after a real sign-in. It checks that Back walks back through the screens
 * chosen in the action bar's navigation list, and that the Refresh menu item reloads data changed
 * on the server. The spinner property is cleared after each test so other classes keep
 * Robolectric's default.
 */
package com.selvovia.oa.ui.activity;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HomeActivityTest extends AppTestBase {
	/**
	 * Only ACTION_UP and the key code are set, because onKeyUp is called with this event directly.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
	private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

	/** Robolectric's spinner otherwise reports a selection twice (at once and on layout); a device reports it once. */
	@Before
	public void selectLikeADevice() {
		System.setProperty(REAL_SPINNER, "true");
	}

	@After
	public void selectLikeRobolectric() {
		System.clearProperty(REAL_SPINNER);
	}

	@Test
	public void backReturnsThroughTheScreensShown() {
		HomeActivity home = signIn("ann@example.com");
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.home_viewFlipper);
		for (int screen : new int[] { 1, 3, 5, 6 }) {
			home.getSupportActionBar().setSelectedNavigationItem(screen);
			idle();
			// Each selection flips the ViewFlipper to the child with the same index.
			assertEquals(screen, flipper.getDisplayedChild());
		}
		// Back returns in reverse order, 6 to 5 to 3 to 1 and finally 0, the screen shown after
		// sign-in. The navigation selection follows each step.
		for (int screen : new int[] { 5, 3, 1, 0 }) {
			assertTrue(home.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
			idle();
			assertEquals(screen, flipper.getDisplayedChild());
			assertEquals(screen, home.getSupportActionBar().getSelectedNavigationIndex());
		}
		// No history left: the key goes to the default handling and the screen stays.
		assertFalse(home.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void refreshResyncsTheScreenShown() throws Exception {
		HomeActivity home = signIn("ann@example.com");
		// The tip's title changes on the server only, so the list can show it only after Refresh
		// fetches it again.
		server.change("tips", 1, "title", "Drink more water");
		Menu menu = new PopupMenu(home, home.findViewById(R.id.home_viewFlipper)).getMenu();
		// A PopupMenu just supplies an empty Menu for the activity to fill. Item id 1 is where its
		// Refresh entry lands.
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals("Refresh", menu.findItem(1).getTitle().toString());
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1));
		idle();
		ListView tips = (ListView) home.findViewById(R.id.tips_listViewTipsList);
		TextView title = (TextView) tips.getAdapter().getView(0, null, tips).findViewById(R.id.list_item_tips_textViewTitle);
		assertEquals("Drink more water", title.getText().toString());
	}
}
