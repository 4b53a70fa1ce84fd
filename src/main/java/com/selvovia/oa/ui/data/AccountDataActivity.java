/*
 * Binds the account list on a host activity whose layout must already be set, since the
 * constructor looks views up and attaches an inflated add-account footer. showData loads the users
 * with the active one on top and wires the tap and long-press handlers. Tapping a user row saves
 * that user's device as current in the configuration and restarts the home screen. Tapping the
 * footer opens the login screen for a result. A long press on a user row asks before deleting that
 * user, then goes to login if no users remain, otherwise back to home's account view.
 */
package com.selvovia.oa.ui.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Configuration;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.UserStore;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.LoginActivity;
import com.selvovia.oa.ui.adapter.AccountAdapter;

import java.util.List;

public class AccountDataActivity {

	private static String TAG = "AccountDataActivity";

	private Activity context;
	private ListView listViewAccount;
	/**
	 * Filled by showData; list positions index straight into it, and the footer sits at position
	 * users.size().
	 */
	private List<User> users;
	private View addAccountView;

	public AccountDataActivity(Activity context) {
		this.context = context;
		init();
	}

	private void init() {
		listViewAccount = (ListView) context.findViewById(R.id.account_listViewAccountList);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because it is handed to the list as a footer; it is added in the
		// constructor, before showData sets any adapter.
		addAccountView = li.inflate(R.layout.list_item_account_add_account, null, false);
		ImageView addTicker = (ImageView) addAccountView.findViewById(R.id.list_item_add_account_imageViewTicker);
		addTicker.setColorFilter(context.getResources().getColor(R.color.OlaAla_green));

		listViewAccount.addFooterView(addAccountView);
	}

	public void showData() {
		users = UserStore.instance().selectAllWithActiveOnTop(context);
		// With no users, no adapter and no click listeners are installed on the list.
		if (users == null || users.size() == 0) {
			return;
		}
		listViewAccount.setAdapter(new AccountAdapter(context, users));
		listViewAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// User rows come first and the footer follows them, so with 3 users, positions 0
				// to 2 are accounts and position 3 is the footer.
				if (position == users.size()) // Add account is clicked
				{
					Log.d(TAG, "Add Account Clicked");
					Intent intentAddAccount = new Intent(context, LoginActivity.class);
					intentAddAccount.putExtra("ADD_ACCOUNT", 1);
					// The outcome comes back to the host activity's result callback, tagged with
					// HomeActivity.REQUEST_CODE_ADD_ACCOUNT.
					context
							.startActivityForResult(intentAddAccount,
									HomeActivity.REQUEST_CODE_ADD_ACCOUNT);
				} else {
					Log.d(TAG, "Select Account Clicked");
					Configuration configuration = OAApplication.instance().getConfiguration();
					// The chosen user's device is stored and saved before home is started.
					configuration.setCurrentDevice(users.get(position).getDevice());
					configuration.save();
					OAApplication.instance().trackAction(Metrics.ACCOUNTS_SWITCH);
					Intent intentHome = new Intent(context, HomeActivity.class);
					// CLEAR_TOP reuses a HomeActivity already on the back stack and clears the
					// activities above it; finish() then also removes this host.
					intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentHome);
					context.finish();
					context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		listViewAccount.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// getCount() includes the footer, so its index is getCount() - 1; a long press
				// there is not consumed and shows no dialog.
				if (position != listViewAccount.getCount() - 1) {
					showDeleteAccountAlert(position);
					return true;
				}
				return false;
			}
		});


	}

	/**
	 * The caller has already excluded the footer, so position indexes users directly.
	 * setCancelable(false) stops the back key from closing the dialog, leaving NO and YES as the
	 * only ways out.
	 */
	private void showDeleteAccountAlert(int position) {
		final User selectedUser = users.get(position);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Remove Account");
		alertDialogBuilder.setMessage("Are you sure you want to remove " + selectedUser.getEmail() + "?")
				.setCancelable(false)
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("YES", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						OAApplication.instance().trackAction(Metrics.ACCOUNTS_REMOVE_ATTEMPT);
						OAApplication.instance().deleteUser(selectedUser);
						OAApplication.instance().trackAction(Metrics.ACCOUNTS_REMOVE_SUCCESS);
						// The store is counted after the delete to pick the route: with zero users
						// the app goes to login, otherwise home opens with GOTO_ACCOUNTS_EXTRA as
						// both the extra's key and its value.
						if (UserStore.instance().count(context) == 0) {
							Intent loginIntent = new Intent(context, LoginActivity.class);
							loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(loginIntent);
							context.finish();
						} else {
							Intent intentHome = new Intent(context, HomeActivity.class);
							intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intentHome.putExtra(HomeActivity.GOTO_ACCOUNTS_EXTRA, HomeActivity.GOTO_ACCOUNTS_EXTRA);
							context.startActivity(intentHome);
							context.finish();
						}
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
