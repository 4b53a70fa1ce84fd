/*
 * Pairs a user id with a User object that is fetched through UserStore only when getUser first
 * needs it. setUser and setUserId keep the two in step, either by setting both or by dropping the
 * cached object.
 */
package com.selvovia.core.model;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.UserStore;

/**
 * A record owned by a user. The user is kept both as an id and as an object loaded lazily by that
 * id.
 */
public abstract class AbstractUserRecord extends AbstractRecord {

	private Long userId;
	private User user;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		// A changed id drops the cached user so getUser reloads it.
		if (this.userId != userId) {
			user = null;
		}
		this.userId = userId;
	}

	/**
	 * Loads by id on first use. A null id returns null.
	 */
	public User getUser() {
		if (user == null && userId != null) {
			// Stays null when no row has that id, so the next call queries again.
			user = UserStore.instance().selectById(OAApplication.instance(), userId);
		}
		return user;
	}

	/**
	 * Sets the object and its id together. Null clears both.
	 */
	public void setUser(User user) {
		if (user != null) {
			this.user = user;
			this.userId = user.getId();
		} else {
			this.user = null;
			this.userId = null;
		}
	}
}
