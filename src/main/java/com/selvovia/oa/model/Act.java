/*
 * Holds an activity's name for its user plus one in-memory flag. getStore routes save, delete and
 * refresh to the store from ActStore.instance().
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.ActStore;

/**
 * An activity a user can log minutes of on an entry.
 */
public class Act extends AbstractUserRecord {

	private String name;
	/**
	 * Set by the entry screen for acts the user logged before; not stored.
	 */
	private boolean recentAct;

	public Act() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRecentAct() {
		return recentAct;
	}

	public void setRecentAct(boolean recentAct) {
		this.recentAct = recentAct;
	}

	/**
	 * Narrows the raw return type to AbstractUserStore<Act>, so callers of getStore get the typed
	 * store.
	 */
	@Override
	public AbstractUserStore<Act> getStore() {
		return ActStore.instance();
	}
}
