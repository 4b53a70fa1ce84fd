/*
 * User-owned record of a promotion's settings: subdomain, promotion and program names, photo path,
 * exercise limits, multiplier and feature flags. It holds no logic beyond getters and setters, and
 * getStore ties it to PromotionStore for persistence. Its fields are boxed types, so every one of
 * them can be null until set.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.PromotionStore;

public class Promotion extends AbstractUserRecord {

	private String subdomain;
	private String promotionName;
	private String programName;
	private String photoPath;
	private Integer singleDayExerciseLimit;
	private Float multiplier;
	/**
	 * Read by Entry.calculateStatus as the total minutes an entry's acts must reach for HIBISCUS.
	 * A null value makes that comparison throw on unboxing.
	 */
	private Integer minimumMinutesLow;
	/**
	 * These boxed flags may be null, so a check such as Boolean.TRUE.equals treats a missing value
	 * as false without throwing.
	 */
	private Boolean hasRecipes;
	private Boolean hasTeamCompetition;
	
	public Promotion() {
	}

	public String getSubdomain() {
		return subdomain;
	}

	public void setSubdomain(String subdomain) {
		this.subdomain = subdomain;
	}
	
	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}
	
	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
	public Integer getSingleDayExerciseLimit() {
		return singleDayExerciseLimit;
	}

	public void setSingleDayExerciseLimit(Integer singleDayExerciseLimit) {
		this.singleDayExerciseLimit = singleDayExerciseLimit;
	}
	
	public Float getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(Float multiplier) {
		this.multiplier = multiplier;
	}
	
	public Integer getMinimumMinutesLow() {
		return minimumMinutesLow;
	}

	public void setMinimumMinutesLow(Integer minimumMinutesLow) {
		this.minimumMinutesLow = minimumMinutesLow;
	}
	
	public Boolean getHasRecipes() {
		return hasRecipes;
	}

	public void setHasRecipes(Boolean hasRecipes) {
		this.hasRecipes = hasRecipes;
	}

	public Boolean getHasTeamCompetition() {
		return hasTeamCompetition;
	}

	public void setHasTeamCompetition(Boolean hasTeamCompetition) {
		this.hasTeamCompetition = hasTeamCompetition;
	}

    @Override
    public AbstractUserStore<Promotion> getStore() {
        return PromotionStore.instance();
    }
}
