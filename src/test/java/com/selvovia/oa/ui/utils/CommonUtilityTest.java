/*
 * Checks the login-failure dialog. A wrong password must show an alert dialog fragment tagged
 * dialog, with the login-failed title, message and an OK button. Clicking OK dismisses it, and no
 * activity starts, so the user stays on the login form.
 */
package com.selvovia.oa.ui.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommonUtilityTest extends AppTestBase {
	@Test
	public void wrongPasswordShowsTheLoginFailedDialog() {
		LoginActivity login = login("ann@example.com", "wrong");
		// The dialog is shown through the fragment manager under the tag dialog, so it is found by
		// that tag.
		assertTrue(login.getSupportFragmentManager().findFragmentByTag("dialog") instanceof CommonUtility.MyAlertDialogFragment);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Login failed", shadowOf(dialog).getTitle().toString());
		assertEquals("Your email and password could not be verified.  Double check that you entered them correctly.",
				shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// A null result means no activity was started, so the login form stays in front.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
