/*
 * Checks where the launcher sends the user and which screens an account gets. launch() builds
 * whatever activity the launch intent names, once before and once after a sign-in. The second test
 * walks every navigation item of an account whose promotion has no recipes or teams.
 */
package com.selvovia.oa.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherAndNavigationTest extends AppTestBase {

	private static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void launcherOpensLoginThenHomeOnceConfigured() throws Exception {
		Activity fresh = launch();
		assertNotNull(fresh.findViewById(R.id.login_email));
		// Before any account exists, the launcher is the login screen itself and starts nothing.
		assertNull(shadowOf(fresh).getNextStartedActivity());

		signIn("ann@example.com");
		Activity configured = launch();
		// Once an account is signed in, the launcher forwards to HomeActivity and finishes itself.
		assertEquals(HomeActivity.class.getName(), shadowOf(configured).getNextStartedActivity().getComponent().getClassName());
		assertTrue(configured.isFinishing());
	}

	@Test
	public void promotionWithoutRecipesAndTeamsShowsFiveScreens() {
		HomeActivity home = signIn("finn@example.com");
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.home_viewFlipper);
		String[] labels = { "Tips", "Log Progress", "Destinations", "Profile", "Accounts" };
		int[] views = { R.id.tips_listViewTipsList, R.id.log_listViewEntryList, R.id.attractions_listViewAttractionList,
				R.id.profile_textViewFullName, R.id.account_listViewAccountList };
		assertEquals(5, home.getSupportActionBar().getNavigationItemCount());
		assertEquals(5, flipper.getChildCount());
		// For each index i, the navigation label, the displayed flipper child and the view
		// expected for that label must all agree.
		for (int i = 0; i < 5; i++) {
			home.getSupportActionBar().setSelectedNavigationItem(i);
			idle();
			assertEquals(labels[i], home.navigationItems.getItem(i));
			View shown = flipper.getChildAt(flipper.getDisplayedChild());
			assertEquals(labels[i], i, flipper.getDisplayedChild());
			assertNotNull(labels[i], shown.findViewById(views[i]));
		}
		// The profile shows the first and last name joined by a space.
		assertEquals("Finn Ford", ((TextView) home.findViewById(R.id.profile_textViewFullName)).getText().toString());
	}
}
