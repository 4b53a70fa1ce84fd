/*
 * Gives each Robolectric test a freshly started FitnessServer, points the app at it and offers
 * helpers that sign in through the login screen. Tests call login or signIn, then idle to run what
 * the main looper has queued.
 */
package com.selvovia.oa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.LoginActivity;
import com.selvovia.stub.FitnessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh stand-in server (stubs/) on one port, which oa.api.base_url points the app at,
 * with AsyncTasks run at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Starts at 0 and is shared by every test in the JVM. After the first start it holds the
	 * parsed port, so later servers reuse it.
	 */
	private static int port;
	protected FitnessServer server;

	@Before
	public void startServer() throws Exception {
		server = FitnessServer.start(port);
		// The regex keeps the digits between the colon and "/v1/", so a base URL ending in
		// ":8080/v1/" gives 8080.
		port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/v1/", "$1"));
		System.setProperty("oa.api.base_url", server.baseUrl());
		// With this executor, an AsyncTask's background work runs inside the call that starts it,
		// while its results still wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Adds an account through the login screen and opens the home screen it starts. */
	protected HomeActivity signIn(String email) {
		LoginActivity login = login(email, "secret");
		// Expects the login to succeed, since the home screen is built from the intent the login
		// screen fired.
		Intent home = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
	}

	protected static LoginActivity login(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		idle();
		return login;
	}
}
