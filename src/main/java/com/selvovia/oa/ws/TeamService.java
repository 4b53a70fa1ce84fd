/*
 * Pulls team data from the server and reconciles it into the team store, either for all of a
 * user's teams or for one team. Both paths send an authenticated GET, and a compare handler
 * matches the reply against local Team records before reconciling. refreshTeams records the
 * attempt time and success on the user. refreshTeam only stamps the team's refresh time, and only
 * when it succeeds.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.CompareResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.ws.parser.TeamComparer;
import com.selvovia.oa.ws.response.TeamResponse;

import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpGet;

public class TeamService {
	private static final String TAG = "TeamService";
	
	public static void refreshTeams(User user) {
		// The attempt time is saved first, so it is recorded even if the request fails.
		user.setLastTeamsUpdate(new Date());
		user.save();
		
		List<Team> teams = TeamStore.instance().selectAllByUser(OAApplication.instance(), user);
		
		try {
			// A plain GET with no body, unlike the tips and recipes refreshes, which post local
			// compare info.
			HttpGet compareTeamsRequest = WebServices.get(WebConstants.TEAMS);
			CompareResponseHandler<TeamResponse, Team> handler = new CompareResponseHandler<TeamResponse, Team>(new TeamComparer(), TeamResponse.class, teams);
			TeamResponse teamResponse = WebServices.sendRequestWithAuth(compareTeamsRequest, handler, null, OAApplication.instance());
			
			teamResponse.reconcileWithDatabase(TeamStore.instance(), user);
	
			user.setLastTeamsUpdateSucceeded(true);
			user.save();
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred refreshing teams", e);
			
			user.setLastTeamsUpdateSucceeded(false);
			user.save();
		}
	}
	
	public static void refreshTeam(Team team) {
	    try {
	        // Fills the ":id" placeholder with the team's remote id, e.g. remote id 42 gives
	        // ".../teams/42". A null remote id throws here and lands in the catch.
	        String teamUrl = WebConstants.TEAM.replace(":id", team.getRemoteRowId().toString());
	        HttpGet compareTeamsRequest = WebServices.get(teamUrl);
	        // The handler is given only this team instead of the user's whole team list.
	        CompareResponseHandler<TeamResponse, Team> handler = new CompareResponseHandler<TeamResponse, Team>(new TeamComparer(), TeamResponse.class, team);
	        TeamResponse teamResponse = WebServices.sendRequestWithAuth(compareTeamsRequest, handler, null, OAApplication.instance());
	        
	        // Reconciles against the user who owns the team.
	        teamResponse.reconcileWithDatabase(TeamStore.instance(), team.getUser());
	        
	        team.setLastRefreshedAt(new Date());
	        team.save();
		} catch(Exception ex) {
		    // A failure is only logged, and the team's refresh time stays unchanged.
		    Log.e(TAG, "ERROR occurred refreshing teams", ex);
		}
	}
}
