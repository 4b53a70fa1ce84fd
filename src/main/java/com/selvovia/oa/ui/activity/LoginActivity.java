/*
 * Signs a user in or adds another account. The login button starts a background task that checks
 * the email is not already stored, authenticates, creates a device, saves the fetched user and
 * promotion, then refreshes each feature's data while a progress dialog names each step. On
 * success the task opens the home screen. On failure it turns status codes found in the error
 * message into alert dialogs and shows the button again. Across a configuration change the running
 * task passes to the new screen as the retained non-configuration instance, and the saved bundle
 * carries a running flag and the typed credentials.
 */
package com.selvovia.oa.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.LongResponse;
import com.selvovia.core.ws.response.NoopResponse;
import com.selvovia.core.ws.response.Response;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Configuration;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.Promotion;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.UserStore;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ws.ActService;
import com.selvovia.oa.ws.DestinationService;
import com.selvovia.oa.ws.DeviceService;
import com.selvovia.oa.ws.EntryService;
import com.selvovia.oa.ws.RecipeService;
import com.selvovia.oa.ws.TeamService;
import com.selvovia.oa.ws.TipService;
import com.selvovia.oa.ws.UserService;
import com.selvovia.oa.ws.response.DeviceResponse;

public class LoginActivity extends SherlockFragmentActivity {
	/**
	 * Built from the package and class names, e.g. "com.selvovia.oa.ui.activity#LoginActivity".
	 */
	private final String TAG = new StringBuilder(this.getClass().getPackage().getName()).append(
		"#").append(getClass().getSimpleName()).toString();

	/**
	 * Bundle keys. LOGIN_ASYNC_TASK_RUNNING is written only while a login runs, and onCreate tests
	 * only that the key is present.
	 */
	private static final String LOGIN_ASYNC_TASK_RUNNING = "com.selvovia.oa.ui.activity.LoginActivity.LOGIN_ASYNC_TASK_RUNNING";
	private static final String EMAIL = "com.selvovia.oa.ui.activity.LoginActivity.EMAIL";
	private static final String PASSWORD = "com.selvovia.oa.ui.activity.LoginActivity.PASSWORD";

	/**
	 * Non-null from a button press until the task's onPostExecute clears it; onSaveInstanceState
	 * treats a non-null value as a login in progress.
	 */
	private LoginAsyncTask loginAsyncTask;
	/**
	 * Exists only on a recreated screen whose inherited task is still running; onPostExecute or
	 * the next save dismisses it and sets it to null.
	 */
	private ProgressDialog failoverDialog;

	private EditText email, password;
	private TextView noticeTextView;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Either field being set means a login is still running, so the flag and the current field
		// text are kept for the next instance.
		if (loginAsyncTask != null || failoverDialog != null) {
			outState.putBoolean(LOGIN_ASYNC_TASK_RUNNING, true);
			outState.putString(EMAIL, email.getText().toString());
			outState.putString(PASSWORD, password.getText().toString());

			// The task's dialog was built with this instance as its context, so it is dismissed
			// and set to null; onProgressUpdate and onPostExecute then skip it because both check
			// it for null.
			if (loginAsyncTask != null) {
				loginAsyncTask.dismissDialog();
			}
			if (failoverDialog != null) {
				failoverDialog.dismiss();
				failoverDialog = null;
			}
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands the running task, or null, to the next instance, which reads it back with
		// getLastCustomNonConfigurationInstance in onCreate.
		return loginAsyncTask;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_MyTheme);
		// Theme and window features are set before super.onCreate, and requestWindowFeature must
		// run before any content is set. With ADD_ACCOUNT the bar shows an up arrow titled Add
		// Account; otherwise the window has no title.
		if (getIntent().hasExtra("ADD_ACCOUNT")) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Add Account");
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		// A returning user goes straight to home, unless an account is being added.
		if (!getIntent().hasExtra("ADD_ACCOUNT") && OAApplication.instance().getConfiguration().hasCurrentDevice()) {
			showHomeActivity();
			// The early return skips all layout setup, so the view fields stay null on an instance
			// that is only handing off to home.
			return;
		}
		setContentView(R.layout.activity_login);

		// get the edit text resources
		email = (EditText) findViewById(R.id.login_email);
		password = (EditText) findViewById(R.id.login_password);
		noticeTextView = (TextView) findViewById(R.id.login_notice);
		// The notice resource holds HTML markup, rendered as styled text by Html.fromHtml.
		noticeTextView.setText(Html.fromHtml(this.getResources().getString(R.string.notice)));

		// set up a listener for login button press
		Button loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide the button
				((Button) findViewById(R.id.login_button)).setVisibility(View.INVISIBLE);

				// Hiding the button keeps a second task from starting while one runs;
				// onPostExecute makes it visible again whatever the outcome.
				Log.v(TAG, "LoginAsyncTask start");
				// A new task is made for each press because an AsyncTask can execute only once;
				// the two strings arrive in doInBackground as params[0] and params[1].
				loginAsyncTask = new LoginAsyncTask(LoginActivity.this);
				loginAsyncTask.execute(email.getText().toString(), password.getText().toString());
			}
		});

		if (savedInstanceState != null) {
			// After recreation the running task, handed over by
			// onRetainCustomNonConfigurationInstance, reports to this screen. Until it ends a
			// progress dialog that ignores outside touches stands in for its dialog and the login
			// button stays hidden.
			loginAsyncTask = (LoginAsyncTask) getLastCustomNonConfigurationInstance();
			// Both tests are needed: the key shows a login was running at save time, and a
			// non-null retained task shows there is still one to rebind.
			if (savedInstanceState.containsKey(LOGIN_ASYNC_TASK_RUNNING) && loginAsyncTask != null) {
				loginAsyncTask.activity = this;
				((Button) findViewById(R.id.login_button)).setVisibility(View.INVISIBLE);

				failoverDialog = new ProgressDialog(this);
				failoverDialog.setCanceledOnTouchOutside(false);
				failoverDialog.setMessage(this.getResources().getString(
					R.string.asynctask_failover_message));
				failoverDialog.show();
			}

			// These keys exist only when a login was running at save time.
			if (savedInstanceState.containsKey(EMAIL)) {
				email.setText(savedInstanceState.getString(EMAIL));
			}
			if (savedInstanceState.containsKey(PASSWORD)) {
				password.setText(savedInstanceState.getString(PASSWORD));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up in the action bar behaves like back; other items go to the superclass, whose result
		// is returned.
		boolean rVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			rVal = super.onOptionsItemSelected(item);
			break;
		}
		return rVal;
	}

	private void showHomeActivity() {
		Intent intentHome = new Intent(this, HomeActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity, and finish()
		// drops this screen so back does not return to login. The fade replaces the default
		// transition.
		intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentHome);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/******************************
	* INNER CLASS
	*******************************/
	private class LoginAsyncTask extends AsyncTask<String, String, Response> {
		private String TAG = "LoginAsyncTask";
		/**
		 * Step messages used by index 0 to 9, so the resource array needs at least ten entries;
		 * index i is published with step number i+1.
		 */
		private String[] progressUpdates;
		private ProgressDialog dialog;
		// The screen that gets the outcome: a recreated one takes over from the one that started.
		private LoginActivity activity = LoginActivity.this;

		/**
		 * Runs on the UI thread with the starting activity as context. The maximum of 10 matches
		 * the step numbers "1" to "10" sent from doInBackground.
		 */
		public LoginAsyncTask(Context context) {
			this.progressUpdates = context.getResources().getStringArray(
				R.array.login_progress_updates);
			this.dialog = new ProgressDialog(context);

			// set progress dialog to indeterminate
			this.dialog.setIndeterminate(true);
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setMax(10);
		}

		@Override
		protected void onPreExecute() {
			// show progress dialog
			if (dialog != null) {
				dialog.setMessage(progressUpdates[0]);
				dialog.show();
			}
		}

		/**
		 * Returns a Response whose exception text describes any failure; onPostExecute reads
		 * status codes out of that text. The result is null only when the task is cancelled after
		 * the current device is set.
		 */
		@Override
		protected Response doInBackground(String... params) {
			String email = params[0];
			String password = params[1];
			Response response = null;

			try {

				// authenticate the user
				// NOTE: we are using the numeric order which correlates with array index above to
				// update the progress dialog with proper message and also update the progress count
				publishProgress(progressUpdates[0], "1");

				// Cancellation and network are checked before each network phase, and either one
				// failing gives the generic message. After the attempt is counted, an email
				// already stored locally is refused, so one account is not added twice.
				if (!isCancelled() && WebServices.isNetworkAvailable()) {
					OAApplication.instance().trackAction(Metrics.ACCOUNTS_ADD_ACCOUNT_ATTEMPT);

					// check if email has already been added
					if (UserStore.instance().countByColumn(LoginActivity.this, "email", email) > 0) {
						OAApplication.instance().trackAction(Metrics.ACCOUNTS_ADD_ACCOUNT_FAILED_ALREADY_EXISTS);

						response = new NoopResponse();
						response.setException(new Exception("The email address " + email + " has already been added to this device."));
					} else {

						// On success the response value is the user id; on failure its exception
						// message is where any HTTP status code appears.
						LongResponse authResponse = DeviceService.authenticate(email, password);
						if (!authResponse.hasException()) {
							Long userId = authResponse.getValue();

							// create the device
							if (!isCancelled() && WebServices.isNetworkAvailable()) {
								publishProgress(progressUpdates[1], "2");

								DeviceResponse createDeviceResponse = DeviceService.createDevice(userId, password);
								// valid response
								if (!createDeviceResponse.hasException()) {
									OAApplication.instance().trackAction(Metrics.ACCOUNTS_ADD_ACCOUNT_SUCCESS);

									Device device = createDeviceResponse.getDevice();
									Configuration configuration = OAApplication.instance()
										.getConfiguration();
									// The device is set on the configuration in memory here; it is
									// persisted only at configuration.save() below.
									configuration.setCurrentDevice(device);

									// A cancel at this point returns null, for which onPostExecute
									// shows neither home nor an alert, even though the current
									// device is already set.
									if (isCancelled()) {
										return null;
									}

									// fetch the user and set the relationship
									publishProgress(progressUpdates[2], "3");

									// The user is saved before the device and promotion point at
									// it, and the promotion's user id is read from user.getId()
									// after that save.
									User user = UserService.fetchUser(device);
									user.save();

									device.setUser(user);
									device.save();
									configuration.save();

									Promotion promotion = user.getPromotion();
									promotion.setUserId(user.getId());
									promotion.save();

									// refresh the feature sets
									publishProgress(progressUpdates[3], "4");
									TipService.refreshTips(user);

									publishProgress(progressUpdates[4], "5");
									ActService.refreshActivities(user);

									publishProgress(progressUpdates[5], "6");
									DestinationService.refreshParks(user);

									publishProgress(progressUpdates[6], "7");
									EntryService.refreshEntries(user);

									// optional team leaderboard
									if (promotion.getHasTeamCompetition()) {
										// Runs only when the promotion has a team competition.
										// With recipes optional too, the progress count can jump,
										// e.g. from 7 straight to 10.
										publishProgress(progressUpdates[7], "8");
										TeamService.refreshTeams(user);
									}

									// optional recipes
									if (promotion.getHasRecipes()) {
										publishProgress(progressUpdates[8], "9");
										RecipeService.refreshRecipes(user);
									}
								}
								// Step 10 is published and createDeviceResponse returned whether
								// device creation succeeded or not, so a creation error reaches
								// onPostExecute inside this response.
								publishProgress(progressUpdates[9], "10");
								response = createDeviceResponse;
							} else { // cancelled or no network
								response = new NoopResponse();
								response.setException(new Exception("Login failed.  Please try again."));
							}
						} else {
							// bad response
							if (authResponse.getException().getMessage().contains("401")) {
								// The code is found by searching the message text, e.g. a message
								// containing "401" is counted as a credentials failure and any
								// other as a general failure.
								OAApplication.instance().trackAction(Metrics.ACCOUNTS_ADD_ACCOUNT_FAILED_CREDENTIALS);
							} else {
								OAApplication.instance().trackAction(Metrics.ACCOUNTS_ADD_ACCOUNT_FAILED_OTHER);
							}
							Log.e(TAG, "Bad response: " + authResponse.getException().getMessage());
							response = authResponse;
						}
					}
				} else { // cancelled or no network
					response = new NoopResponse();
					response.setException(new Exception("Login failed.  Please try again."));
				}

			} catch (Exception e) {
				// Any exception from the steps, even one after the device was set, becomes the
				// generic message; the original is only logged.
				Log.e(TAG, "IOException encountered while logging in...", e);
				OAApplication.instance().trackAction(Metrics.ACCOUNTS_ADD_ACCOUNT_FAILED_OTHER);

				response = new NoopResponse();
				response.setException(new Exception("Login failed.  Please try again."));
			}
			return response;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			String currentOperationText = values[0];
			// values[1] is the step number as text, e.g. "3" while the user is fetched.
			int currentProgress = Integer.valueOf(values[1]);

			if (dialog != null) {
				dialog.setMessage(currentOperationText);
				dialog.setProgress(currentProgress);
			}
			super.onProgressUpdate(values[0]);
		}

		/**
		 * Runs on the UI thread and reports to activity, which may be a recreated screen; in that
		 * case this task's own dialog is already null from dismissDialog.
		 */
		@Override
		protected void onPostExecute(Response result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (activity.failoverDialog != null) {
				activity.failoverDialog.dismiss();
				activity.failoverDialog = null;
			}

			// The button comes back for every outcome, so another attempt can start after an
			// error.
			if (LoginActivity.this != null) {
				((Button) activity.findViewById(R.id.login_button)).setVisibility(View.VISIBLE);
			}
			if (result != null) {
				if (result.hasException()) {
					if (LoginActivity.this != null) {
						// The alert follows the first code found in the message: 401 bad
						// credentials, 403 organization blocked, 409 no mobile password, 423
						// inactive promotion, else the message itself. commitAllowingStateLoss
						// lets the alert be added even after the activity's state was saved.
						if (result.getException().getMessage().contains("401")) {
							SherlockDialogFragment newFragment = CommonUtility.MyAlertDialogFragment.newInstance(
								"Login failed",
								"Your email and password could not be verified.  Double check that you entered them correctly.");
							activity.getSupportFragmentManager().beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
						} else if (result.getException().getMessage().contains("403")) {
							SherlockDialogFragment newFragment = CommonUtility.MyAlertDialogFragment.newInstance(
								"Login failed",
								"Your organization does not allow mobile connectivity at this time.");
							activity.getSupportFragmentManager().beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
						} else if (result.getException().getMessage().contains("409")) {
							SherlockDialogFragment newFragment = CommonUtility.MyAlertDialogFragment
								.newInstance(
									"Login failed",
									"You haven't created a mobile password. Please log into the website and add it in your Profile.");
							activity.getSupportFragmentManager().beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
						} else if (result.getException().getMessage().contains("423")) {
							SherlockDialogFragment newFragment = CommonUtility.MyAlertDialogFragment.newInstance(
								"Login failed", "This promotion is no longer active");
							activity.getSupportFragmentManager().beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
						} else {
							SherlockDialogFragment newFragment = CommonUtility.MyAlertDialogFragment.newInstance(
								"Login failed", result.getException().getMessage());
							activity.getSupportFragmentManager().beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
						}
					}
				} else {
					// Success opens home, which also finishes this login screen.
					activity.showHomeActivity();
				}
			}
			// Clearing the owner's field ends the in-progress state that onSaveInstanceState looks
			// for.
			activity.loginAsyncTask = null;
		}

		/**
		 * Called from onSaveInstanceState; setting dialog to null makes later progress updates and
		 * onPostExecute skip it.
		 */
		private void dismissDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
