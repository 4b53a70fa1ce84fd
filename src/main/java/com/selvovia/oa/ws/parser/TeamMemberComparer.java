/*
 * Maps server JSON for team members onto TeamMember records, using the client-side comparer base
 * with the "team_member" wrapper. instantiate supplies a blank record.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractClientSideComparer;
import com.selvovia.oa.model.TeamMember;

import org.json.JSONObject;

public class TeamMemberComparer extends AbstractClientSideComparer<TeamMember> {
	private static final String TAG = "TeamMemberComparer";
	private static final String JSON_WRAPPER = "team_member";

	public TeamMemberComparer() {
		super(JSON_WRAPPER);
	}

	@Override
	public void mapJson(TeamMember obj, JSONObject json) {
		// The JSON "user_id" is the member's own user id and is stored as memberUserId.
		obj.setMemberUserId(getLong(json, "user_id"));
		obj.setTeamId(getLong(json, "team_id"));
		obj.setFirstName(getString(json, "first_name"));
		obj.setLastName(getString(json, "last_name"));
		obj.setEmail(getString(json, "email"));
		obj.setPhotoPath(getString(json, "photo_path"));
		// avg_exercise is read as a float and total_goals_earned as an integer. The timestamps
		// below go through getLongDate.
		obj.setAverageExercise(getFloat(json, "avg_exercise"));
		obj.setTotalGoalsEarned(getInteger(json, "total_goals_earned"));
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
	}

	@Override
	public TeamMember instantiate() {
		return new TeamMember();
	}
}
