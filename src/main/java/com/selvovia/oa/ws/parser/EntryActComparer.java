/*
 * Maps server JSON for entry activities onto EntryAct records with the "entry_activity" wrapper.
 * Besides plain fields, mapJson looks up the linked Act in the act store by remote id and user.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractClientSideComparer;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.store.ActStore;

import org.json.JSONObject;

public class EntryActComparer extends AbstractClientSideComparer<EntryAct> {
	private static final String TAG = "EntryActComparer";
	private static final String JSON_WRAPPER = "entry_activity";
	
	public EntryActComparer() {
		super(JSON_WRAPPER);
	}

	@Override
	public void mapJson(EntryAct obj, JSONObject json) {
		obj.setName(getString(json, "name"));
		// The act lookup below calls obj.getUserId().toString(), so the record's user id must be
		// set before mapJson runs.
		obj.setEntryId(getLong(json, "entry_id"));
		// The server key "activity_id" is the act's remote id: link the user's act that has it.
		obj.setAct(ActStore.instance().selectByColumns(OAApplication.instance(), new String[] { "remote_row_id", "user_id" }, new String[] { getLong(json, "activity_id").toString(), obj.getUserId().toString() }));
		obj.setExercise(getInteger(json, "exercise"));
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
	}

	@Override
	public EntryAct instantiate() {
		return new EntryAct();
	}
}
