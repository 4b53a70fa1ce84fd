/*
 * Binds the generic server-side comparer to Team records. It supplies a TeamResponse and the
 * "team" wrapper, creates blank Team instances and maps JSON through TeamSerializer.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractServerSideComparer;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.ws.response.TeamResponse;
import com.selvovia.oa.ws.serializer.TeamSerializer;

public class TeamComparer extends AbstractServerSideComparer<Team, TeamResponse> {
	private static final String JSON_WRAPPER = "team";
	
	public TeamComparer() {
		super(new TeamResponse(), JSON_WRAPPER);
	}

	@Override
	public Team instantiate() {
		return new Team();
	}

	@Override
	public AbstractJSONSerializer<Team> getSerializer() {
		return TeamSerializer.instance();
	}
}
