/*
 * Applies team reconciliation to the team members as well. After the base step, members of deleted
 * teams are deleted. Every updated team has its last-refreshed date reset to
 * AbstractRecord.MISSING_DATE, which new teams do not receive. Member lists of updated and new
 * teams that are flagged reconcilable are stamped with their team id and reconciled together in
 * one call.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.TeamMember;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.TeamMemberStore;

public class TeamResponse extends ComparedResponse<Team> {
	
	/*
	 * (non-Javadoc)
	 * @see com.selvovia.core.ws.response.ComparedResponse#reconcileWithDatabase(com.selvovia.core.store.AbstractStore, com.selvovia.oa.model.User)
	 */
	@Override
	public void reconcileWithDatabase(AbstractStore<Team> store, User currentUser) {
		// The team rows are reconciled before their members, so the item lists and ids read below
		// follow that call.
		super.reconcileWithDatabase(store, currentUser);
		
		// Remove the team members of deleted teams
		for(Team team : getDeletedItems()) {
			TeamMemberStore.instance().delete(OAApplication.instance(),
					team.getTeamMembers());
		}
		
		// Process team members of new and updated teams
		ReconcilableList<TeamMember> bigList = new ReconcilableList<TeamMember>();
		// The date reset below happens for each updated team, whether or not its member list is
		// reconcilable.
		for(Team team : getUpdatedItems()) {
			// Mark the team's last refreshed date as missing
			team.setLastRefreshedAt(AbstractRecord.MISSING_DATE);
			
			// Teams without a reconcilable member list are skipped, so their stored members stay
			// as they are; the cast below is applied only to flagged lists.
			if(team.isTeamMembersListReconcilable()) {
				for(TeamMember ea : team.getTeamMembers()) {
					// Each member gets its team's id so the rows link back to the team.
					ea.setTeamId(team.getId());
				}
				bigList.combineWith((ReconcilableList<TeamMember>) team.getTeamMembers());
			}
		}
		
		for(Team team : getNewItems()) {
			if(team.isTeamMembersListReconcilable()) {
				for(TeamMember ea : team.getTeamMembers()) {
					ea.setTeamId(team.getId());
				}
				bigList.combineWith((ReconcilableList<TeamMember>) team.getTeamMembers());
			}
		}
		
		// One reconcile covers the members of all qualifying teams, updated ones first.
		bigList.reconcileWithDatabase();
	}
}
