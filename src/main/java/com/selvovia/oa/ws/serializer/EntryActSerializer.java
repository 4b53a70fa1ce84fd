/*
 * Singleton JSON mapper for EntryAct, the link between an entry and an act. serialize sends the
 * exercise value and the act's remote row id. Deserializing copies name and exercise, then
 * resolves the parent Entry and the Act from local stores by remote row id and the current
 * device's user id. A store lookup happens only when the held reference is missing or points to a
 * different remote row.
 */
package com.selvovia.oa.ws.serializer;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.store.EntryStore;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryActSerializer extends AbstractJSONSerializer<EntryAct> {
	private static final EntryActSerializer INSTANCE = new EntryActSerializer();

	@Override
	protected EntryAct instantiate() {
		return new EntryAct();
	}
	
	private EntryActSerializer() {
		// Empty constructor
	}
	
	public static EntryActSerializer instance() {
		return INSTANCE;
	}
	
	/**
	 * Requires the entry act to hold an Act, because the act's remote row id is sent as
	 * "activity_id".
	 */
	@Override
	public JSONObject serialize(EntryAct obj) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.put("exercise", obj.getExercise());
		
		jsonObj.put("activity_id", obj.getAct().getRemoteRowId());
		
		return jsonObj;
	}

	@Override
	protected void deserializeIntoObject(EntryAct obj, JSONObject json) throws JSONException {
		obj.setName(getString(json, "name"));
		obj.setExercise(getInteger(json, "exercise"));
		
		// Scopes both lookups below to the user of the current device, so rows with the same
		// remote id that belong to another user are not matched.
		Long userId = OAApplication.instance().getConfiguration().getCurrentDevice().getUserId();
		
		Long remoteEntryId = getLong(json, "entry_id");
		// Skips the store query when the current entry already carries this remote id. Example:
		// entry with remote id 42 and JSON entry_id 42 keeps its entry; JSON entry_id 43 triggers
		// a lookup.
		if(obj.getEntry() == null || !obj.getEntry().equalsRemoteRowId(remoteEntryId)) {
			Entry entry = EntryStore.instance().selectByColumns(OAApplication.instance(), new String[] { "remote_row_id", "user_id" }, new String[] { remoteEntryId.toString(), userId.toString() });
			// Whatever the lookup returns is stored, so a remote id with no local match replaces
			// the reference with that result.
			obj.setEntry(entry);
		}
		
		Long remoteActId = getLong(json, "activity_id");
		// Same rule for the act: a lookup is made only if no act is held or its remote id differs
		// from "activity_id".
		if(obj.getAct() == null || !obj.getAct().equalsRemoteRowId(remoteActId)) {
			Act act = ActStore.instance().selectByColumns(OAApplication.instance(), new String[] { "remote_row_id", "user_id" }, new String[] { remoteActId.toString(), userId.toString() });
			obj.setAct(act);
		}
	}
}
