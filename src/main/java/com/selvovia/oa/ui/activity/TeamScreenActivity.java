/*
 * Shows one team's name, motto, statistics and member list, looked up by the id passed in the
 * launching intent's extras. onCreate loads the team from TeamStore. It then either draws it at
 * once through showData or, when the team reports that its members need refreshing, runs
 * TeamDataAsyncTask first. That task shows a cancellable progress dialog, refreshes the team
 * through TeamService off the main thread, and redraws through showData. It then starts
 * RefreshAllTeamsDataAsyncTask to refresh all teams in the background. The Refresh menu item runs
 * the same task, and an Email item, added only for the current user's own team, opens a send
 * chooser addressed to the other members.
 */
package com.selvovia.oa.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selvovia.core.Utilities;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.R;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.TeamMember;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.ui.adapter.TeamMemberAdapter;
import com.selvovia.oa.ui.utils.CommonUtility;
import com.selvovia.oa.ws.TeamService;

import java.util.List;

public class TeamScreenActivity extends SherlockActivity {
	private Activity context;
	private Team team;
	private ListView listTeamMember;
	private TextView teamName, teamMotto, teamTeamAvgMin, teamScore, 
					 teamAvgHibiscus, teamRank, teamMemberLabel;
	private ProgressDialog pleaseWaitDialog;
	/**
	 * Read from the launching intent's "TEAM_ID_EXTRA" long extra; Bundle.getLong yields 0 when
	 * the key is absent.
	 */
	private long TEAM_ID_EXTRA;
	private static final String TAG = "TeamScreenActivity";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 // The theme is set before super.onCreate and setContentView so that it applies to the
    	 // views inflated below.
    	 setTheme(R.style.Theme_MyTheme);
        super.onCreate(savedInstanceState);
        
        context = this;
        ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_team_screen);
        /** Get the Extra */
    	Bundle bData = getIntent().getExtras(); 
    	TEAM_ID_EXTRA = bData.getLong("TEAM_ID_EXTRA");
    	
    	actionBar.setTitle("Teams");
        
    	teamName = (TextView) findViewById(R.id.team_screen_textViewName);
    	teamMotto = (TextView) findViewById(R.id.team_screen_textViewMoto);
    	teamTeamAvgMin = (TextView) findViewById(R.id.team_screen_textViewDailyMin);
    	teamScore = (TextView) findViewById(R.id.team_screen_textViewScore);
    	teamAvgHibiscus = (TextView) findViewById(R.id.team_screen_textViewParkPasses);
    	teamRank = (TextView) findViewById(R.id.team_screen_textViewRank);
    	teamMemberLabel = (TextView) findViewById(R.id.team_screen_textViewTeamMemberLabel);
    	
    	listTeamMember = (ListView) findViewById(R.id.team_screen_listViewMemberList);
    	// Created once and shared by every TeamDataAsyncTask run and by onDestroy, so all of them
    	// show or dismiss the same dialog.
    	pleaseWaitDialog = new ProgressDialog(context);
    	
    	// showData and the refresh task both read this field, so it must be set before either of
    	// them runs; a null result ends the screen below.
    	team = TeamStore.instance().selectById(context, TEAM_ID_EXTRA);

    	// No team exists with such ID.
    	if (team == null) finish();
    	else {
    		// Get team members from WebService and update views
    		if (team.needsToRefreshMembers()) {
    			// The views stay unfilled until this task's onPostExecute calls showData.
    			new TeamDataAsyncTask().execute();
    		}
    		// Get team members from the DB
    		else
    			showData();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// A refresh that ends after the screen is gone then finds its dialog already closed.
    	pleaseWaitDialog.dismiss();
    	super.onDestroy();
    }
    
    /**
     * Fills the header views from the team and binds its members to the list. Each statistic line
     * is built as label plus value, and its label's length is passed with it to
     * CommonUtility.getStyledString to mark where the label ends; for example "Score: " is 7
     * characters, so in "Score: 12.35" the value starts at index 7.
     */
    private void showData() { 

		List<TeamMember> teamMember = team.getTeamMembers();
    	
    	teamName.setText (team.getName());
    	teamMotto.setText(team.getMotto());
		float _score = CommonUtility.Round(team.getScore(),2);
    	String avgTeamMin_label = "Avg Team Min: ";
    	String score_label = "Score: ";
    	String avgHibiscuses_label = "Avg Hibiscuses: ";
    	String rank_label = "Rank: ";
 		
    	String avgMin = ""
    			+ avgTeamMin_label + team.getAverageExercise().toString();
    	
    	String score = ""
    			+ score_label + _score;
    	
    	String hibiscus = ""
    			+ avgHibiscuses_label + team.getAverageGoalsEarned().toString();
    	
    	// The rank number is converted through Utilities.ordinalize before it is appended to its
    	// label.
    	String rank = ""
    			+ rank_label + Utilities.ordinalize(team.getRank());
    	
    	teamTeamAvgMin.setText(CommonUtility.getStyledString(avgTeamMin_label.length(), avgMin));
    	teamScore.setText(CommonUtility.getStyledString(score_label.length(), score));
    	teamAvgHibiscus.setText(CommonUtility.getStyledString(avgHibiscuses_label.length(), hibiscus));
    	teamRank.setText(CommonUtility.getStyledString(rank_label.length(), rank));
    	
    	// These views are made visible only here, after their text is set; a screen still waiting
    	// on its first refresh has not reached this point.
    	teamTeamAvgMin.setVisibility(View.VISIBLE);
    	teamScore.setVisibility(View.VISIBLE);
    	teamAvgHibiscus.setVisibility(View.VISIBLE);
    	teamRank.setVisibility(View.VISIBLE);
    	
    	teamMemberLabel.setText("Team Members");
    		listTeamMember.setAdapter(new TeamMemberAdapter(context, team, teamMember));
	}
    
    /**
     * Item ids 1 and 2 are the cases matched in onOptionsItemSelected. Email is added only when
     * the current user's isMyTeam returns true for this team.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, Menu.NONE, "Refresh")
		 .setIcon(R.drawable.ic_refresh)
		 .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		User me = OAApplication.instance().getCurrentUser();
        
		if (me.isMyTeam(team)) {
			menu.add(1, 2, Menu.NONE, "Email")
			 .setIcon(R.drawable.ic_dialog_email)

			 .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Runs the same task as onCreate, including its dialog and the all-teams refresh that
			// follows it.
			case 1:
				// refresh the teams
				new TeamDataAsyncTask().execute();
				break;
	        case 2:
	        	// Compose email message
	        	User me = OAApplication.instance().getCurrentUser();
	        	
	        	// The "NAME" placeholder in the subject template is replaced with the current
	        	// user's full name.
	        	String subject = getResources().getString(R.string.team_email_subject)
	        			.replace("NAME", me.getFullName());
	        	
		        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		        emailIntent.setType("text/plain");
		        // Recipients are the member emails with the current user's own left out, matched
		        // by the user's remote row id.
		        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, team.getTeamMemberEmailsWithout(me.getRemoteRowId()));
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		        startActivity(Intent.createChooser(
		        		emailIntent, 
		        		getResources().getString(R.string.send_email_chooser_title)));
		        break;
	        // The action bar's Up button behaves like Back.
	        case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Refreshes all teams for the current user through TeamService. It is started from
	 * TeamDataAsyncTask.onPostExecute after this team has been redrawn, touches no views, and only
	 * logs when done.
	 */
	private class RefreshAllTeamsDataAsyncTask extends AsyncTask<Void, Void, Void> {
        public RefreshAllTeamsDataAsyncTask() {  
        }

        @Override
        protected Void doInBackground(Void... params) {
        	// refresh all teams
        	TeamService.refreshTeams(OAApplication.instance().getCurrentUser());
        	
        	return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d(TAG, "All teams refreshed");
          }
	}
	
	/**
	 * Refreshes only this screen's team. Each run shows the shared dialog and dismisses it in
	 * either onCancelled or onPostExecute, depending on how it ends.
	 */
	private class TeamDataAsyncTask extends AsyncTask<Void, Void, Void> {
        public TeamDataAsyncTask() {  
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            
            pleaseWaitDialog.setIndeterminate(true);
            pleaseWaitDialog.setMessage("Refreshing...");
            pleaseWaitDialog.show();
            
            // cancelling the dialog cancels the refresh
            pleaseWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// AsyncTask.cancel(true) may interrupt the background thread; the task's
					// result is then dropped, and onCancelled runs instead of onPostExecute.
					TeamDataAsyncTask.this.cancel(true);
				}
			});
            // The result for the calling screen is set as soon as a refresh starts, so it is
            // reported even if the user cancels.
            setResult(HomeActivity.RESULT_CODE_REFRESH_TEAMS);
            
           
        }

        @Override
        protected Void doInBackground(Void... params) {
        	// refresh current team's team members
        	TeamService.refreshTeam(team);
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
            
            // Redraws from the same team object that refreshTeam was given in doInBackground.
            showData();
            
            RefreshAllTeamsDataAsyncTask allTeamsTask
    		= new RefreshAllTeamsDataAsyncTask();
            // The wider refresh starts only after this team is shown, so the dialog waits on this
            // team alone.
            allTeamsTask.execute();
          }
	}
}
