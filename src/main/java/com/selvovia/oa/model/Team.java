/*
 * User-owned team record with name, groups, motto, rank, score and averages, a lazily loaded
 * member list and a refresh timestamp. Members are loaded on first access from TeamMemberStore by
 * team_id, or supplied through the setter, possibly as a ReconcilableList. needsToRefreshMembers
 * compares lastRefreshedAt against fifteen minutes. Nothing here updates that timestamp, so code
 * that refreshes members has to set it through the setter. getTeamMemberEmailsWithout builds
 * display strings from the members, skipping one user.
 */
package com.selvovia.oa.model;

import com.selvovia.core.Utilities;
import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.TeamMemberStore;
import com.selvovia.oa.store.TeamStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Team extends AbstractUserRecord {

	private String name;
	private String nameGroup;
	private String rankGroup;
	private String motto;
	private Integer rank;
	private Float score;
	private Float averageExercise;
	private Float averageGoalsEarned;
	/**
	 * Starts at MISSING_DATE rather than null, so needsToRefreshMembers always has a date to pass
	 * to Utilities.olderThan.
	 */
	private Date lastRefreshedAt = MISSING_DATE;
	
	private List<TeamMember> teamMembers;
	
	public Team() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getRankGroup() {
		return rankGroup;
	}

	public void setRankGroup(String rankGroup) {
		this.rankGroup = rankGroup;
	}

	public String getNameGroup() {
		return nameGroup;
	}

	public void setNameGroup(String nameGroup) {
		this.nameGroup = nameGroup;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public Float getAverageExercise() {
		return averageExercise;
	}

	public void setAverageExercise(Float averageExercise) {
		this.averageExercise = averageExercise;
	}

	public Float getAverageGoalsEarned() {
		return averageGoalsEarned;
	}

	public void setAverageGoalsEarned(Float averageGoalsEarned) {
		this.averageGoalsEarned = averageGoalsEarned;
	}

	public Date getLastRefreshedAt() {
		return lastRefreshedAt;
	}

	public void setLastRefreshedAt(Date lastRefreshedAt) {
		this.lastRefreshedAt = lastRefreshedAt;
	}
	
	public Boolean needsToRefreshMembers() {
		// Returns whatever Utilities.olderThan gives for lastRefreshedAt and FIFTEEN_MINUTES; the
		// value only changes when setLastRefreshedAt is called.
		return Utilities.olderThan(lastRefreshedAt, Utilities.FIFTEEN_MINUTES);
	}
	
	public Boolean isTeamMembersListReconcilable() {
		// Returns false when the list has not been loaded or set yet.
		return teamMembers != null && teamMembers instanceof ReconcilableList ? true : false;
	}
	
	public List<TeamMember> getTeamMembers() {
		if (this.teamMembers == null) {
    		// Matches rows whose team_id equals this team's id as text; getId must be non-null.
    		// The list is loaded once and then cached.
    		this.teamMembers = TeamMemberStore.instance().selectAllByColumn(OAApplication.instance(), "team_id", getId().toString());
		}
		return this.teamMembers;
	}
	
	public void setTeamMembers(List<TeamMember> teamMembers) {
		this.teamMembers = teamMembers;
	}

	/**
	 * Skips members whose memberUserId equals the argument. Each member's memberUserId must be
	 * non-null, since equals is called on it. Members with user ids 3, 7 and 9 and an argument of
	 * 7 give two strings, in list order.
	 */
	public String[] getTeamMemberEmailsWithout(Long memberUserId) {
		List<String> emailsList = new ArrayList<String>();
		String fullNameWithEmail;
		for(TeamMember member : this.getTeamMembers()) {
			if (!member.getMemberUserId().equals(memberUserId)) {
				fullNameWithEmail = member.getFullNameWithEmail();
				emailsList.add(fullNameWithEmail);
			}
		}
		// The array is sized to the list, so toArray fills it without allocating another.
		return emailsList.toArray(new String[emailsList.size()]);
	}
    
    @Override
    public AbstractUserStore<Team> getStore() {
        return TeamStore.instance();
    }
    
}
