/*
 * User-owned exercise entry with group, logged flag, exercise and capped minutes, a level-earned
 * flag and a lazily loaded list of EntryAct children. getStatus reads the stored level flag.
 * calculateStatus instead sums the acts' minutes and compares the total with the user's promotion
 * threshold. buildEntryAct appends new, unsaved acts to the cached list. onRefresh clears that
 * list so it is reloaded next time.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.EntryActStore;
import com.selvovia.oa.store.EntryStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Entry extends AbstractUserRecord {

	/**
	 * HIBISCUS marks an entry whose level was earned or whose minutes reach the threshold; NONE
	 * covers everything else.
	 */
	public enum STATUS {
		NONE, HIBISCUS
	};
	
	private String group;
	private Boolean isLogged;
    private Integer exerciseMinutes;
    private Date loggedOn;
    private Integer cappedExerciseMinutes;
    private Boolean isLevelEarned;
    
    /**
     * Null until first loaded or set; onRefresh sets it back to null.
     */
    private List<EntryAct> entryActs;
    
    public Entry() {
    }

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Boolean getIsLogged() {
		return isLogged;
	}

	public void setIsLogged(Boolean isLogged) {
		this.isLogged = isLogged;
	}

	public Integer getExerciseMinutes() {
		return exerciseMinutes;
	}

	public void setExerciseMinutes(Integer exerciseMinutes) {
		this.exerciseMinutes = exerciseMinutes;
	}

	public Date getLoggedOn() {
		return loggedOn;
	}

	public void setLoggedOn(Date loggedOn) {
		this.loggedOn = loggedOn;
	}

	public Integer getCappedExerciseMinutes() {
		return cappedExerciseMinutes;
	}

	public void setCappedExerciseMinutes(Integer cappedExerciseMinutes) {
		this.cappedExerciseMinutes = cappedExerciseMinutes;
	}

	public Boolean getIsLevelEarned() {
		return isLevelEarned;
	}

	public void setIsLevelEarned(Boolean isLevelEarned) {
		this.isLevelEarned = isLevelEarned;
	}

	public Boolean isEntryActsListReconcilable() {
		return entryActs != null && entryActs instanceof ReconcilableList ? true : false;
	}
	
	public List<EntryAct> getEntryActs() {
		if (this.entryActs == null) {
    		// The store is queried only when exerciseMinutes is above zero. For null or 0 the list
    		// is a new empty ArrayList, so no query runs. Each loaded act then gets this instance
    		// as its entry, so getEntry does not load it again.
    		this.entryActs = (exerciseMinutes != null && exerciseMinutes > 0 ? EntryActStore.instance().selectAllByColumn(OAApplication.instance(), "entry_id", getId().toString()) : new ArrayList<EntryAct>());
    		for (EntryAct entryAct : entryActs) {
    			entryAct.setEntry(this);
    		}
		}
		return this.entryActs;
	}
	
	public void setEntryActs(List<EntryAct> entryActs) {
		this.entryActs = entryActs;
	}

	/**
	 * The new act starts at 0 minutes and is only appended to the in-memory list; nothing is saved
	 * here.
	 */
	public EntryAct buildEntryAct() {
		EntryAct entryAct = new EntryAct();
		entryAct.setEntry(this);
		entryAct.setExercise(0);
		getEntryActs().add(entryAct);
		return entryAct;
	}

	public EntryAct buildEntryAct(Act act, Integer exercise) {
		EntryAct entryAct = buildEntryAct();
		entryAct.setAct(act);
		entryAct.setExercise(exercise);
		return entryAct;
	}
	
	/**
	 * entryActId must not be null, since equals is called on it. Returns null when no act in the
	 * list has that id.
	 */
	public EntryAct getEntryActById(Long entryActId) {
		for(EntryAct entryAct : getEntryActs()) {
			if (entryActId.equals(entryAct.getId())) {
				return entryAct;
			}
		}
		return null;
	}
	
	/**
	 * Each act's exercise must be non-null for the unboxing sum. Acts of 20 and 15 minutes give
	 * 35.
	 */
	public Integer getEntryActsMinutesTotal() {
		Integer sum = 0;
		for(EntryAct entryAct : getEntryActs()) {
			sum += entryAct.getExercise();
		}
		return sum;
	}
	
	public STATUS getStatus() {
		// A null isLevelEarned counts as not earned and gives NONE.
		return (Boolean.TRUE.equals(this.getIsLevelEarned()) ? STATUS.HIBISCUS : STATUS.NONE);
	}
	
	public STATUS calculateStatus() {
		Integer total = getEntryActsMinutesTotal();
        // Requires the entry's user and promotion, and their minimumMinutesLow, to be non-null.
        // With a threshold of 30, a total of 35 gives HIBISCUS and a total of 29 gives NONE.
        if (total >= this.getUser().getPromotion().getMinimumMinutesLow()) {
        	return STATUS.HIBISCUS;
        }
    	else {
    		return STATUS.NONE;
    	}
	}

	@Override
	public void onRefresh() {
		this.entryActs = null;
	}
	
    @Override
    public AbstractUserStore<Entry> getStore() {
        return EntryStore.instance();
    }
	
}
