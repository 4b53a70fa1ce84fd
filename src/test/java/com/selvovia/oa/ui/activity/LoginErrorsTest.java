/*
 * Checks the messages the login screen shows in an AlertDialog when sign-in is refused, and that a
 * sign-in survives the screen being recreated mid-request. message() reads the latest AlertDialog,
 * so each assertion checks the dialog shown by the login just before it.
 */
package com.selvovia.oa.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginErrorsTest extends AppTestBase {
	private static String message() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void eachRefusalShowsItsOwnMessage() throws Exception {
		// The server refuses each of these accounts for a different reason, and each reason has
		// its own text.
		login("gail@example.com", "secret");
		assertEquals("Your organization does not allow mobile connectivity at this time.", message());
		login("hugo@example.com", "secret");
		assertEquals("You haven't created a mobile password. Please log into the website and add it in your Profile.", message());
		login("ivy@example.com", "secret");
		assertEquals("This promotion is no longer active", message());

		signIn("ann@example.com");
		// The ADD_ACCOUNT extra opens the login screen for adding another account to a device that
		// already has one.
		Intent add = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("ADD_ACCOUNT", 1);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, add).setup().get();
		((EditText) again.findViewById(R.id.login_email)).setText("ann@example.com");
		((EditText) again.findViewById(R.id.login_password)).setText("secret");
		again.findViewById(R.id.login_button).performClick();
		idle();
		assertEquals("The email address ann@example.com has already been added to this device.", message());
		// The duplicate is refused without leaving the screen and without registering a second
		// device on the server.
		assertNull(shadowOf(again).getNextStartedActivity());
		synchronized (server) {
			assertEquals(1, server.data().getJSONArray("devices").length());
		}
	}

	@Test
	public void aScreenRecreatedWhileSigningInGetsTheOutcome() {
		ActivityController<LoginActivity> screen = rotatedWhileSigningIn("wrong");
		assertEquals("Your email and password could not be verified.  Double check that you entered them correctly.", message());
		// After a refusal the login button is visible again, so the user can retry.
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.login_button).getVisibility());

		screen = rotatedWhileSigningIn("secret");
		// On success no dialog is left showing, and HomeActivity is started from the recreated
		// screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(HomeActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
	}

	private static ActivityController<LoginActivity> rotatedWhileSigningIn(String password) {
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) screen.get().findViewById(R.id.login_email)).setText("ann@example.com");
		((EditText) screen.get().findViewById(R.id.login_password)).setText(password);
		screen.get().findViewById(R.id.login_button).performClick();
		// recreate runs before idle, so the sign-in result arrives after the screen is rebuilt and
		// must reach the new instance.
		screen.recreate();
		idle();
		return screen;
	}
}
