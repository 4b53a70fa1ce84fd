/*
 * User-owned record for a destination: name, description, photo path, map id and name, distance
 * from start, and a photo list. The photos are loaded on first access from DestinationPhotoStore
 * by destination_id, or supplied through the setter, possibly as a ReconcilableList. The record is
 * persisted through DestinationStore.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.DestinationPhotoStore;
import com.selvovia.oa.store.DestinationStore;

import java.util.List;

public class Destination extends AbstractUserRecord {

	private String name;
	private String description;
	private String photoPath;
	private Long mapId;
	private String mapName;
	private Float distanceFromStart;
	/**
	 * Stays null until getDestinationPhotos loads it or setDestinationPhotos supplies it.
	 */
	private List<DestinationPhoto>destinationPhotos;
	
	public Destination() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhotoPath() {
		return photoPath;
	}
	
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public Float getDistanceFromStart() {
		return distanceFromStart;
	}

	public void setDistanceFromStart(Float distanceFromStart) {
		this.distanceFromStart = distanceFromStart;
	}

	public String getMapName() {
		return this.mapName;
	}
	
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	
	public Long getMapId() {
		return this.mapId;
	}
	
	public void setMapId(Long mapId) {
		this.mapId = mapId;
	}
	
	public Boolean isDestinationPhotosListReconcilable() {
		// Returns false when the list has not been loaded or set yet, and also when it is a plain
		// store-loaded list.
		return destinationPhotos != null && destinationPhotos instanceof ReconcilableList ? true : false;
	}

	public List<DestinationPhoto> getDestinationPhotos() {
		if (this.destinationPhotos == null) {
    		// Matches rows whose destination_id equals this record's id as text, so id 42 queries
    		// for "42". getId must be non-null here. The list is loaded once and is not reloaded
    		// unless it is replaced through the setter.
    		this.destinationPhotos = DestinationPhotoStore.instance().selectAllByColumn(OAApplication.instance(), "destination_id", getId().toString());
		}
		return this.destinationPhotos;
	}
	
	public void setDestinationPhotos(List<DestinationPhoto> destinationPhotos) {
		this.destinationPhotos = destinationPhotos;
	}

    @Override
    public AbstractUserStore<Destination> getStore() {
        return DestinationStore.instance();
    }
}
