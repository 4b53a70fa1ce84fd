/*
 * Carries entry reconciliation down to each entry's activities. After the base reconciliation,
 * activities of deleted entries are deleted. The activity lists of updated and new entries are
 * stamped with their entry id, merged into one ReconcilableList and reconciled in a single call.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.EntryActStore;

public class EntryResponse extends ComparedResponse<Entry> {
	
	/*
	 * (non-Javadoc)
	 * @see com.selvovia.core.ws.response.ComparedResponse#reconcileWithDatabase(com.selvovia.core.store.AbstractStore, com.selvovia.oa.model.User)
	 */
	@Override
	public void reconcileWithDatabase(AbstractStore<Entry> store, User currentUser) {
		// Entry-level reconciliation runs before the activities, so the item lists and entry ids
		// used below come after it.
		super.reconcileWithDatabase(store, currentUser);
		
		// Remove the activities of deleted entries
		for(Entry entry : getDeletedItems()) {
			EntryActStore.instance().delete(OAApplication.instance(),
					entry.getEntryActs());
		}
		
		// Process activities of new and updated entries
		ReconcilableList<EntryAct> bigList = new ReconcilableList<EntryAct>();
		for(Entry entry : getUpdatedItems()) {
			// Only entries whose activity list is flagged reconcilable contribute; the rest keep
			// their stored activities, and the cast below is applied only to flagged lists.
			if(entry.isEntryActsListReconcilable()) {
				for(EntryAct ea : entry.getEntryActs()) {
					// Copies the parent's id onto each activity so the stored rows stay linked to
					// their entry.
					ea.setEntryId(entry.getId());
				}
				bigList.combineWith((ReconcilableList<EntryAct>) entry.getEntryActs());
			}
		}
		
		for(Entry entry : getNewItems()) {
			if(entry.isEntryActsListReconcilable()) {
				for(EntryAct ea : entry.getEntryActs()) {
					ea.setEntryId(entry.getId());
				}
				bigList.combineWith((ReconcilableList<EntryAct>) entry.getEntryActs());
			}
		}
		
		// One database pass for the activities of all qualifying entries, updated entries first,
		// then new ones.
		bigList.reconcileWithDatabase();
	}
}
