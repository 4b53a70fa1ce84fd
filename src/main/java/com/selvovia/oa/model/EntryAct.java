/*
 * User-owned link between an Entry and an Act that records exercise minutes and a name. Each side
 * is held both as an id and as a cached object. The object setters copy the id, the id setters
 * drop a cached object whose id no longer matches, and the getters load a missing object by id
 * from EntryStore or ActStore.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.store.EntryActStore;
import com.selvovia.oa.store.EntryStore;

public class EntryAct extends AbstractUserRecord {

	private Long entryId;
	private Entry entry;
	private Long actId;
	private Act act;
	private Integer exercise;
	private String name;

	public EntryAct() {
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
    public Long getEntryId() {
		return entryId;
	}

	public void setEntryId(Long entryId) {
    	// Null-safe comparison: setting the same id keeps the cache (5 to 5), while a different id
    	// clears it (5 to 6).
    	if (this.entryId == null ? entryId != null : !this.entryId.equals(entryId)) {
    		entry = null;
    	}
		this.entryId = entryId;
	}

	public Long getActId() {
		return actId;
	}

	public void setActId(Long actId) {
    	if (this.actId == null ? actId != null : !this.actId.equals(actId)) {
    		act = null;
    	}
		this.actId = actId;
	}

	public Integer getExercise() {
		return exercise;
	}

	public void setExercise(Integer exercise) {
		this.exercise = exercise;
	}

	/**
	 * A non-null entry copies its id; null clears both the object and the id.
	 */
	public void setEntry(Entry entry) {
    	if (entry != null) {
    		this.entry = entry;
            this.entryId = entry.getId();
    	} else {
    		this.entry = null;
            this.entryId = null;
    	}
	}

	public Entry getEntry() {
    	// Loads once by id and caches; returns null when there is no entryId.
    	if (entry == null && entryId != null) {
    		entry = EntryStore.instance().selectById(OAApplication.instance(), entryId);
    	}
		return this.entry;		
	}

    public Act getAct() {
    	// Same lazy load as getEntry, from ActStore.
    	if (act == null && actId != null) {
    		act = ActStore.instance().selectById(OAApplication.instance(), actId);
    	}
		return this.act;
	}

	public void setAct(Act act) {
    	if (act != null) {
    		this.act = act;
            this.actId = act.getId();
    	} else {
    		this.act = null;
            this.actId = null;
    	}
	}

	@Override
	public AbstractUserStore<EntryAct> getStore() {
        return EntryActStore.instance();
    }

}
