/*
 * Sorts records into new, updated and deleted lists by a one-letter comparison code, then applies
 * them to a store. New and updated records are saved and deleted ones are removed, in that order,
 * with the application instance as context.
 */
package com.selvovia.core.ws.response;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.User;

import java.util.ArrayList;
import java.util.List;

public class ComparedResponse<T extends AbstractUserRecord> extends Response {
	public static final String NEW = "N";
	public static final String UPDATED = "U";
	public static final String DELETED = "D";
	
	private List<T> newT = new ArrayList<T>();
	private List<T> updatedT = new ArrayList<T>();
	private List<T> deletedT = new ArrayList<T>();

	public List<T> getNewItems() {
		return newT;
	}
	
	public List<T> getUpdatedItems() {
		return updatedT;
	}
	
	public List<T> getDeletedItems() {
		return deletedT;
	}
	
	/**
	 * Codes are matched case-sensitively, so "n" or an unknown code leaves t out of all three
	 * lists; a null code throws NullPointerException.
	 */
	public void addToList(T t, String comparisonResult) {
		if (comparisonResult.equals(NEW)) {
			newT.add(t);
		} else if (comparisonResult.equals(UPDATED)) {
			updatedT.add(t);
		} else if (comparisonResult.equals(DELETED)) {
			deletedT.add(t);
		}
	}
	
	public void reconcileWithDatabase(AbstractStore<T> store, User user) {
		store.save(OAApplication.instance(), newT);
		store.save(OAApplication.instance(), updatedT);
		store.delete(OAApplication.instance(), deletedT);
	}
}
