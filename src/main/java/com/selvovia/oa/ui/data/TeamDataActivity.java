/*
 * Fills the teams part of a screen in the host Activity with a sorted team list and, when the
 * user's team is in that list, a "My Team" card. showData(int) does one of two things: if the user
 * needs a team update it starts a background refresh, and otherwise it loads all teams and the
 * user's team from the local store. It sorts the list on a worker thread and posts the adapter,
 * click handlers and card back to the UI thread. The sort mode is an int, 0 for A-Z and 1 for
 * rank; the no-argument showData derives it from the sort label's current text. The refresh task
 * carries the requested mode so the redraw after the network calls keeps it.
 */
package com.selvovia.oa.ui.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovia.core.Utilities;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.TeamScreenActivity;
import com.selvovia.oa.ui.adapter.TeamDataAdapter;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ui.utils.SortByUtilty;
import com.selvovia.oa.ws.TeamService;
import com.selvovia.oa.ws.UserService;

import java.util.Collections;
import java.util.List;

public class TeamDataActivity {

	private static final String TAG = "TeamDataActivity";
	/**
	 * These are the sort modes passed to showData(int) and refreshData. Any other value makes the
	 * list container visible but runs neither sort block, so no adapter is set.
	 */
	private static int SORT_BY_AtoZ = 0;
	private static int SORT_BY_RANK = 1;
	public User user;

	private LinearLayout layoutMyTeamRecord;
	private LinearLayout layoutMyTeam;
	private TextView myTeamLabel;
	private LinearLayout layoutTeamList;
	private TextView textViewSortBy;
	private TextView myTeamName;
	private TextView myTeamMoto;
	private TextView myTeamScore;
	private TextView myTeamRank;
	private ListView listViewTeam;

	private ProgressDialog pleaseWaitDialog;
	private Activity context;

	public TeamDataActivity(Activity c) {
		context = c;

		init();
	}

	private void init() {
		layoutMyTeam = (LinearLayout) context.findViewById(R.id.team_layoutMyTeam);
		myTeamLabel = (TextView) context.findViewById(R.id.team_textViewMyTeamLabel);
		layoutMyTeamRecord = (LinearLayout) context.findViewById(R.id.team_layoutMyTeamRecord);
		// The card's text fields use the list-item layout ids and are looked up across the whole
		// Activity.
		myTeamName = (TextView) context.findViewById(R.id.list_item_team_textViewTeam_Name);
		myTeamMoto = (TextView) context.findViewById(R.id.list_item_team_textViewTeam_Moto);
		myTeamScore = (TextView) context.findViewById(R.id.list_item_team_textViewTeam_Score);
		myTeamRank = (TextView) context.findViewById(R.id.list_item_team_textViewTeam_Rank);

		// The card starts hidden; only updateMyTeam makes it visible.
		layoutMyTeam.setVisibility(View.GONE);

		layoutTeamList = (LinearLayout) context.findViewById(R.id.team_layoutTeamList);
		textViewSortBy = (TextView) context.findViewById(R.id.team_textViewSortBy);
		listViewTeam = (ListView) context.findViewById(R.id.team_listViewTeamList);

		user = OAApplication.instance().getCurrentUser();
	}

	public void refreshData(int _sortByValue) {
		new TeamDataAsyncTask(_sortByValue).execute();
	}

	public void showData() {
		// For example, a label reading "A-Z" gives mode 0, and any other text, such as "Rank",
		// gives mode 1.
		showData((textViewSortBy.getText().equals("A-Z")) ? SORT_BY_AtoZ : SORT_BY_RANK);
	}

	public void showData(int sortByValue) {
		if (user.needsToUpdateTeams()) {
			refreshData(sortByValue);
		} else {
			final List<Team> teams = TeamStore.instance().selectAllByUser(context, user);

			final Team myTeamInDatabase = TeamStore.instance().selectMyTeamForUser(context, user);
			// The card uses the matching instance from teams, found with indexOf. If the store
			// returns no team, or one the list doesn't contain, myTeam is null and the card is
			// hidden on the UI thread.
			final Team myTeam = (myTeamInDatabase != null && teams.contains(myTeamInDatabase)) ? teams.get(teams
					.indexOf(myTeamInDatabase)) : null;
			if (teams != null && teams.size() != 0) {
				Log.v(TAG, "teams list size = " + teams.size());
				layoutTeamList.setVisibility(View.VISIBLE);
				// Sort by A-z
				if (sortByValue == SORT_BY_AtoZ) {
					// The label is updated on the UI thread before the sort starts, so a later
					// showData() call reads this mode back from it.
					textViewSortBy.setText("A-Z");
					// The sort runs off the UI thread. Adapter and view changes are posted back
					// with runOnUiThread because views may only be touched on the UI thread.
					new Thread() {
						public void run() {
							Collections.sort(teams, new SortByUtilty.AtoZComprator());
							context.runOnUiThread(new Runnable() {
								public void run() {
									if (myTeam != null) {
										showWithMyTeam(myTeam, teams);
									} else {
										layoutMyTeam.setVisibility(View.GONE);
										listViewTeam.setAdapter(new TeamDataAdapter(context, teams));
										setTeamListItemClick(teams);
									}
								}
							});
						}
					}.start();
				}

				// Sort by RANK
				if (sortByValue == SORT_BY_RANK) {
					textViewSortBy.setText("Rank");
					new Thread() {
						public void run() {
							Collections.sort(teams, new SortByUtilty.RankComprator());
							context.runOnUiThread(new Runnable() {
								public void run() {
									if (myTeam != null) {
										showWithMyTeam(myTeam, teams);
									} else {
										layoutMyTeam.setVisibility(View.GONE);
										listViewTeam.setAdapter(new TeamDataAdapter(context, teams));
										setTeamListItemClick(teams);
									}
								}
							});

						}
					}.start();
				}

			} else {
				// A null or empty list hides only the list container; this branch leaves the
				// card's visibility as it was.
				layoutTeamList.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wires the list exactly as the no-team branch does, then fills the card and makes it open the
	 * user's own team.
	 */
	private void showWithMyTeam(final Team myTeam, final List<Team> teams) {
		listViewTeam.setAdapter(new TeamDataAdapter(context, teams));
		setTeamListItemClick(teams);

		// show my team
		updateMyTeam(myTeam);

		layoutMyTeamRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, TeamScreenActivity.class);
				intent.putExtra("TEAM_ID_EXTRA", myTeam.getId());
				// The result of the team screen is delivered to the host Activity's
				// onActivityResult under this request code.
				context.startActivityForResult(intent, HomeActivity.REQUEST_CODE_REFRESH_TEAM);
				OAApplication.instance().trackAction(Metrics.TEAMS_MY_TEAM_VIEWED);
			}
		});
	}

	private void updateMyTeam(Team myTeam) {
		myTeamLabel.setText("My Team");
		myTeamName.setText(myTeam.getName());
		myTeamMoto.setText(myTeam.getMotto());
		// floatValue and intValue below throw NullPointerException if the team's score or rank is
		// null.
		myTeamScore.setText(CommonUtility.Round(myTeam.getScore().floatValue(), 2) + "");
		String rank = context.getResources().getString(R.string.rank_with_number);
		// String.replace substitutes every occurrence of the literal RANK in the resource text
		// with the ordinal form of the rank.
		rank = rank.replace("RANK", Utilities.ordinalize(myTeam.getRank().intValue()));
		myTeamRank.setText(rank);

		layoutMyTeam.setVisibility(View.VISIBLE);
	}

	private void setTeamListItemClick(final List<Team> teams) {
		listViewTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				Intent intent = new Intent(context, TeamScreenActivity.class);
				// pos indexes the same sorted list that was given to the adapter, so a row and its
				// team id line up.
				intent.putExtra("TEAM_ID_EXTRA", teams.get(pos).getId());
				OAApplication.instance().trackAction(Metrics.TEAMS_TEAM_VIEWED);
				context.startActivityForResult(intent, HomeActivity.REQUEST_CODE_REFRESH_TEAM);
			}
		});
	}

	private class TeamDataAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * This sort mode is passed on unchanged to showData after the refresh.
		 */
		int _sortByValue = 0;

		public TeamDataAsyncTask(int mSortByValue) {
			_sortByValue = mSortByValue;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pleaseWaitDialog = new ProgressDialog(context);
			pleaseWaitDialog.setIndeterminate(true);
			pleaseWaitDialog.setCanceledOnTouchOutside(false);
			pleaseWaitDialog.setMessage("Refreshing...");
			pleaseWaitDialog.show();
			pleaseWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface iface) {
					TeamDataAsyncTask.this.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Refresh user to get latest team info.
			if (!user.hasTeam()) {
				// The user refresh happens only for a user without a team. It runs on the same
				// worker thread before refreshTeams.
				UserService.refreshUser(user);
			}

			TeamService.refreshTeams(user);

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			pleaseWaitDialog.dismiss();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pleaseWaitDialog.dismiss();
			// The list is redrawn first; the failure toast then follows if the user's last team
			// update did not succeed.
			showData(_sortByValue);
			if (!user.getLastTeamsUpdateSucceeded()) {
				Toast.makeText(context, context.getResources().getString(R.string.refresh_failed), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
