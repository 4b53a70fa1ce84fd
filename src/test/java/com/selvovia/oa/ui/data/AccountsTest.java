/*
 * Drives the accounts screen of the home activity through whole user flows. annAndBob signs in one
 * account, adds a second through the add row and the login form, and returns a home showing the
 * accounts list. The tests read rows straight from the list adapter to check order and the tick
 * mark, switch accounts by clicking a row, and remove accounts by long press and confirmation.
 * Each started activity is built from the intent the previous one recorded, so the steps must run
 * in order.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountsTest extends AppTestBase {
	/**
	 * Used both as the action-bar navigation item that opens the accounts screen and as the
	 * flipper child index that the screen occupies.
	 */
	private static final int ACCOUNTS = 6;

	/** Signs Ann in, then adds Bob through the Accounts screen's add row; returns the Home it starts. */
	private HomeActivity annAndBob() {
		HomeActivity home = accounts(signIn("ann@example.com"));
		ListView list = (ListView) home.findViewById(R.id.account_listViewAccountList);
		// With one account at position 0, position 1 is the add row; it must start the login form
		// for a result, carrying ADD_ACCOUNT.
		list.performItemClick(null, 1, 1);
		Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
		assertTrue(add.hasExtra("ADD_ACCOUNT"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, add).setup().get();
		((EditText) login.findViewById(R.id.login_email)).setText("bob@example.com");
		((EditText) login.findViewById(R.id.login_password)).setText("secret");
		login.findViewById(R.id.login_button).performClick();
		idle();
		// Login finishes by starting a home activity; that home is rebuilt from the recorded
		// intent and switched back to the accounts screen.
		return accounts(Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get());
	}

	private static HomeActivity accounts(HomeActivity home) {
		home.getSupportActionBar().setSelectedNavigationItem(ACCOUNTS);
		idle();
		return home;
	}

	private static View row(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(R.id.account_listViewAccountList);
		// A null convert view makes the adapter inflate and bind a fresh row on each call, so the
		// check does not depend on which children the list has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String email(HomeActivity home, int position) {
		return ((TextView) row(home, position).findViewById(R.id.list_item_account_textViewEmail)).getText().toString();
	}

	private static boolean ticked(HomeActivity home, int position) {
		return row(home, position).findViewById(R.id.list_item_account_imageViewTicker).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsTheCurrentAccountFirstTickedAndSwitches() {
		HomeActivity home = annAndBob();
		assertEquals("bob@example.com", email(home, 0));
		assertTrue(ticked(home, 0));
		assertEquals("ann@example.com", email(home, 1));
		assertFalse(ticked(home, 1));

		((ListView) home.findViewById(R.id.account_listViewAccountList)).performItemClick(null, 1, 1);
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertEquals("ann@example.com", OAApplication.instance().getCurrentUser().getEmail());
	}

	@Test
	public void removingAnAccountReturnsToAccountsAndTheLastOneToLogin() {
		// Removing the current account at position 0 restarts home with GOTO_ACCOUNTS_EXTRA so the
		// user lands back on the accounts screen.
		HomeActivity home = remove(annAndBob(), 0);
		Intent again = shadowOf(home).getNextStartedActivity();
		assertTrue(again.hasExtra(HomeActivity.GOTO_ACCOUNTS_EXTRA));
		home = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
		idle();
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.home_viewFlipper);
		assertEquals(ACCOUNTS, flipper.getDisplayedChild());
		ListView list = (ListView) home.findViewById(R.id.account_listViewAccountList);
		// The wrapped adapter counts only account rows, leaving out the list's header and footer
		// views, so one account remains.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("ann@example.com", email(home, 0));

		// Removing the only remaining account leads to the login form instead of back to home.
		remove(home, 0);
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertNotNull(form.findViewById(R.id.login_email));
	}

	private static HomeActivity remove(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(R.id.account_listViewAccountList);
		// The long press must report itself handled and open a confirmation dialog; removal
		// happens only once the positive button is clicked.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return home;
	}
}
