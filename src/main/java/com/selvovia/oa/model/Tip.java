/*
 * A plain record for one tip: six fields, each with a getter and setter that store and return the
 * value as given, with no checks, defaults or copies, and a getStore override that links every tip
 * to the same store.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.TipStore;

import java.util.Date;

/**
 * A tip of the day. group holds 8 sortable characters followed by the header text of the tip's list section.
 */
public class Tip extends AbstractUserRecord {

	private String title;
	private String content;
	private String summary;
	private Date date;
	private String photoPath;
	private String group;

	public Tip() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * The Date reference itself is kept, so changing that Date object later also changes this
	 * tip's date.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Override
	public AbstractUserStore<Tip> getStore() {
		return TipStore.instance();
	}
}
