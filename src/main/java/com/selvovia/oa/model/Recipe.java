/*
 * Holds one recipe's text fields, timing strings, flags and serving count for a user. Every value
 * is a plain field with nothing derived, and persistence goes through RecipeStore by the inherited
 * save, delete and refresh.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.RecipeStore;

/**
 * A recipe; day is the day number on which it is the recipe of the day.
 */
public class Recipe extends AbstractUserRecord {

	private String title;
	private String course;
	private String summary;
	private String content;
	private String copyright;
	/**
	 * Both times are kept as the text given, not parsed into durations.
	 */
	private String activeTime;
	private String totalTime;
	private String photoUrl;
	/**
	 * A boxed Boolean, so it may be null as well as true or false.
	 */
	private Boolean isFeatured;
	/**
	 * Uses the numbering of Utilities.getDayNumberFromDate, so meaningful values run from 1 to
	 * 366.
	 */
	private Integer day;
	/**
	 * May be null until set; nothing here checks for zero or negative counts.
	 */
	private Integer servings;

	public Recipe() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Boolean getIsFeatured() {
		return isFeatured;
	}

	public void setIsFeatured(Boolean isFeatured) {
		this.isFeatured = isFeatured;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public Integer getServings() {
		return servings;
	}

	public void setServings(Integer servings) {
		this.servings = servings;
	}

	/**
	 * A typed override that returns RecipeStore.instance() as AbstractUserStore<Recipe>.
	 */
	@Override
	public AbstractUserStore<Recipe> getStore() {
		return RecipeStore.instance();
	}
}
