/*
 * Response holder for a single EntryAct, kept in one field and exposed through a getter and
 * setter.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.ws.response.Response;
import com.selvovia.oa.model.EntryAct;

public class EntryActResponse extends Response {
	private EntryAct entryAct;
	
	public void setEntryAct(EntryAct entryAct) {
		this.entryAct = entryAct;
	}
	
	public EntryAct getEntryAct() {
		return this.entryAct;
	}
}
