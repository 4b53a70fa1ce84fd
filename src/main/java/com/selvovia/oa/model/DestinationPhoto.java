/*
 * Holds one photo's link to its destination, its place within the gallery and its text for one
 * user. Save, delete and refresh go to the store from DestinationPhotoStore.instance().
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.DestinationPhotoStore;

/**
 * A photo of a destination, shown in the destination's gallery in sequence order.
 */
public class DestinationPhoto extends AbstractUserRecord {

	/**
	 * Id of the destination whose gallery shows this photo.
	 */
	private Long destinationId;
	/**
	 * The photo's position in the gallery order; a boxed Integer, so it may be null until set.
	 */
	private Integer sequence;
	private String description;
	private String photoPath;
	private String caption;

	public DestinationPhoto() {
	}

	public Long getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(Long destinationId) {
		this.destinationId = destinationId;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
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

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * A typed override, so getStore returns AbstractUserStore<DestinationPhoto> with no cast.
	 */
	@Override
	public AbstractUserStore<DestinationPhoto> getStore() {
		return DestinationPhotoStore.instance();
	}
}
