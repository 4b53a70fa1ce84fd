/*
 * Singleton JSON mapper for Team. It copies scalar team fields such as rank, score and averages.
 * When the JSON has a "members" array, TeamMemberComparer matches it against the team's current
 * members, and the returned list replaces them for TeamResponse to reconcile later. Outgoing JSON
 * is delegated to IdSerializer.
 */
package com.selvovia.oa.ws.serializer;

import android.util.Log;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.TeamMember;
import com.selvovia.oa.ws.parser.TeamMemberComparer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamSerializer extends AbstractJSONSerializer<Team> {
	private static final String TAG = "TeamComparer";
	/**
	 * Key of the optional JSON array holding the team's members.
	 */
	private static final String MEMBERS_WRAPPER = "members";
	
	private static final TeamSerializer INSTANCE = new TeamSerializer();
	/**
	 * Shared empty baseline for comparing the members of a team that has not been stored yet.
	 */
	private static final List<TeamMember> EMPTY_MEMBER_LIST = new ArrayList<TeamMember>();
	
	@Override
	protected Team instantiate() {
		return new Team();
	}
	
	private TeamSerializer() {
		// Empty constructor
	}
	
	public static TeamSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Team obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}
	
	@Override
	protected void deserializeIntoObject(Team obj, JSONObject json) throws JSONException {
		obj.setName(getString(json, "name"));
		obj.setRankGroup(getString(json, "rank_group"));
		obj.setNameGroup(getString(json, "name_group"));
		obj.setMotto(getString(json, "motto"));
		obj.setRank(getInteger(json, "rank"));
		obj.setScore(getFloat(json, "score"));
		// The JSON keys are abbreviated ("avg_exercise", "avg_goals_earned"), while the setters
		// use full names.
		obj.setAverageExercise(getFloat(json, "avg_exercise"));
		obj.setAverageGoalsEarned(getFloat(json, "avg_goals_earned"));
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
		
		// When "members" is absent the current member list stays, so a partial team payload does
		// not clear the members.
		if(json.has(MEMBERS_WRAPPER)) {
			try {
				TeamMemberComparer c = new TeamMemberComparer();
				List<TeamMember> newMembers = c.compareWith(json.getJSONArray(MEMBERS_WRAPPER),
					obj.isNew() ? EMPTY_MEMBER_LIST : obj.getTeamMembers());
				obj.setTeamMembers(newMembers);
			} catch(Exception e) {
				Log.e(TAG, "ERROR occurred parsing members for team: " + obj.getName(), e);
			}
		}
	}
}
