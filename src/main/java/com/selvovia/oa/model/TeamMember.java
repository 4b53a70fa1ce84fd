/*
 * Holds one team member's names, contact, photo path and totals as a local user sees them. The
 * only derived values are the two name strings built through Utilities.fullName. Persistence goes
 * through TeamMemberStore by the inherited save, delete and refresh.
 */
package com.selvovia.oa.model;

import com.selvovia.core.Utilities;
import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.TeamMemberStore;

/**
 * A member of a team. userId is the local user who sees the team, memberUserId the member's own remote user id.
 */
public class TeamMember extends AbstractUserRecord {

	private Long memberUserId;
	private Long teamId;
	private String firstName;
	private String lastName;
	private String email;
	private String photoPath;
	/**
	 * Boxed, so this and totalGoalsEarned may be null rather than 0.
	 */
	private Float averageExercise;
	private Integer totalGoalsEarned;

	public TeamMember() {
	}

	public Long getMemberUserId() {
		return memberUserId;
	}

	public void setMemberUserId(Long memberUserId) {
		this.memberUserId = memberUserId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public Float getAverageExercise() {
		return averageExercise;
	}

	public void setAverageExercise(Float averageExercise) {
		this.averageExercise = averageExercise;
	}

	public Integer getTotalGoalsEarned() {
		return totalGoalsEarned;
	}

	public void setTotalGoalsEarned(Integer totalGoalsEarned) {
		this.totalGoalsEarned = totalGoalsEarned;
	}

	public String getFullName() {
		// Example: first name "A" and last name "B" give "A B"; a null part appears as the text
		// null.
		return Utilities.fullName(firstName, lastName);
	}

	/**
	 * "First Last <email>", a recipient for an email intent.
	 */
	public String getFullNameWithEmail() {
		// Example: "A B" with email e gives "A B <e>"; a null email gives "A B <null>".
		return getFullName() + " <" + email + ">";
	}

	/**
	 * A typed override that returns TeamMemberStore.instance().
	 */
	@Override
	public AbstractUserStore<TeamMember> getStore() {
		return TeamMemberStore.instance();
	}
}
