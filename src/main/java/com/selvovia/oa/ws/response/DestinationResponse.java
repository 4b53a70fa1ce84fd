/*
 * Extends the destination reconciliation to each destination's photos. The base reconciliation of
 * the destinations runs first. Photos of deleted destinations are then deleted. The photo lists of
 * updated and new destinations get their parent id and are merged into one ReconcilableList, which
 * is reconciled against the database in a single call.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.DestinationPhoto;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.DestinationPhotoStore;

public class DestinationResponse extends ComparedResponse<Destination> {
	
	/*
	 * (non-Javadoc)
	 * @see com.selvovia.core.ws.response.ComparedResponse#reconcileWithDatabase(com.selvovia.core.store.AbstractStore, com.selvovia.oa.model.User)
	 */
	@Override
	public void reconcileWithDatabase(AbstractStore<Destination> store, User currentUser) {
		// Runs the destination-level reconciliation before any photo work, so the deleted, updated
		// and new item lists and the destination ids read below reflect that step.
		super.reconcileWithDatabase(store, currentUser);
		
		// Remove the photos of deleted destinations
		for(Destination destination : getDeletedItems()) {
			DestinationPhotoStore.instance().delete(OAApplication.instance(),
					destination.getDestinationPhotos());
		}
		
		// Process photos of new and updated destinations
		ReconcilableList<DestinationPhoto> bigList = new ReconcilableList<DestinationPhoto>();
		// Updated destinations are handled before new ones, so their photos come first in the
		// combined list.
		for(Destination destination : getUpdatedItems()) {
			// Destinations whose photo list is not flagged reconcilable are skipped entirely, so
			// their stored photos are neither changed nor deleted here; only flagged lists are
			// cast to ReconcilableList below.
			if(destination.isDestinationPhotosListReconcilable()) {
				for(DestinationPhoto dp : destination.getDestinationPhotos()) {
					// Links each photo to its parent by copying the destination id, read after the
					// base call, onto the photo.
					dp.setDestinationId(destination.getId());
				}
				bigList.combineWith((ReconcilableList<DestinationPhoto>) destination.getDestinationPhotos());
			}
		}
		
		for(Destination destination : getNewItems()) {
			if(destination.isDestinationPhotosListReconcilable()) {
				for(DestinationPhoto dp : destination.getDestinationPhotos()) {
					dp.setDestinationId(destination.getId());
				}
				bigList.combineWith((ReconcilableList<DestinationPhoto>) destination.getDestinationPhotos());
			}
		}
		
		// A single reconcile covers the photos of every qualifying destination; if none qualified,
		// the list is empty.
		bigList.reconcileWithDatabase();
	}
}
