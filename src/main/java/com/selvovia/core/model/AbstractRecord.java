/*
 * Keeps the identity and timestamps shared by all stored records, and forwards save, delete and
 * refresh to the store each subclass returns from getStore, always with the application instance
 * as context. The store sets the id on insert and fills the fields on refresh. Identity for equals
 * and hashCode rests only on class and id.
 */
package com.selvovia.core.model;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;

import java.util.Date;

/**
 * A stored record: the local row id, the server's row id and the two timestamps every table
 * carries. Each subclass names the store that reads and writes it.
 */
public abstract class AbstractRecord {

	/**
	 * The id of a record that has no row yet. It is 0L because a NULL id column reads back as 0
	 * through cursor.getLong, and boxed 0L is a cached instance, so == comparisons with it hold.
	 */
	public static final Long NEW_RECORD_ID = 0L;

	/**
	 * The epoch, older than any refresh interval.
	 */
	public static final Date MISSING_DATE = new Date(0L);

	/**
	 * Starts as NEW_RECORD_ID, so isNew is true until save assigns the inserted row's id.
	 */
	private Long id = NEW_RECORD_ID;
	private Long remoteRowId;
	private Date createdAt;
	private Date updatedAt;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRemoteRowId() {
		return remoteRowId;
	}

	public void setRemoteRowId(Long remoteRowId) {
		this.remoteRowId = remoteRowId;
	}

	public Boolean equalsRemoteRowId(Long remoteRowId) {
		// False when this record has no remote id, even if the argument is null too.
		return this.remoteRowId != null && this.remoteRowId.equals(remoteRowId);
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Boolean isNew() {
		// equals is called on the constant, so a null id gives false rather than throwing.
		return NEW_RECORD_ID.equals(id);
	}

	/**
	 * Inserts a new record, setting its id, or updates its row.
	 */
	public void save() {
		getStore().save(OAApplication.instance(), this);
	}

	public void delete() {
		getStore().delete(OAApplication.instance(), this);
	}

	/**
	 * Reloads this object's fields from its row, then calls onRefresh.
	 */
	public void refresh() {
		getStore().refresh(OAApplication.instance(), this);
		// Runs after the reload so that a subclass drops caches built from the old field values.
		onRefresh();
	}

	/**
	 * Called after refresh, for subclasses to drop what they cache.
	 */
	public void onRefresh() {
	}

	/**
	 * Raw, so that each subclass can name its own typed store.
	 */
	@SuppressWarnings("rawtypes")
	public abstract AbstractStore getStore();

	/**
	 * Records of the same class with the same id are equal, so records loaded twice match. A new
	 * record equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass() || isNew()) {
			return false;
		}
		return id.equals(((AbstractRecord) o).getId());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same class and id give the same hash. Because save changes
		// id from 0, a record's hash changes when it is first saved.
		return 31 * getClass().hashCode() + id.hashCode();
	}
}
