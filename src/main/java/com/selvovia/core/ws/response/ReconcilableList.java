package com.selvovia.core.ws.response;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of records to save along with a list of records to delete.
 * Useful for keeping track of data that should be saved and deleted at the same time.
 */
public class ReconcilableList<T extends AbstractRecord> extends ArrayList<T> {
	/**
	 * The list's own elements are the records to save. Records queued for deletion are kept apart
	 * here.
	 */
	private List<T> deleteTs = new ArrayList<T>();

	public void addForDelete(T t) {
		deleteTs.add(t);
	}
	
	public void addForDelete(List<T> ts) {
		deleteTs.addAll(ts);
	}

	public void reconcileWithDatabase() {
		// The store is taken from the first element, so every record in each list must use the
		// same store. An empty list makes no store call at all.
		if (!this.isEmpty()) {
			AbstractStore<T> store = this.get(0).getStore();
			store.save(OAApplication.instance(), this);
		}
		
		if (!deleteTs.isEmpty()) {
			AbstractStore<T> store = deleteTs.get(0).getStore();
			store.delete(OAApplication.instance(), deleteTs);
		}
	}

	/**
	 * Takes over both the other list's records to save and its pending deletions.
	 */
	public void combineWith(ReconcilableList<T> others) {
		this.addAll(others);
		this.addForDelete(others.deleteTs);
	}
}
