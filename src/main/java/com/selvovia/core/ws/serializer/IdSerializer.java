/*
 * Singleton serializer that reduces a record to its remote row id. serialize writes {"id":
 * remoteRowId}, and deserializeIntoObject reads "id" as a long back into a record passed in by the
 * caller.
 */
package com.selvovia.core.ws.serializer;

import com.selvovia.core.model.AbstractRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class IdSerializer extends AbstractJSONSerializer<AbstractRecord> {
	private static final IdSerializer INSTANCE = new IdSerializer();
	
	private IdSerializer() {}
	
	public static IdSerializer instance() {
		return INSTANCE;
	}

	@Override
	protected AbstractRecord instantiate() {
		// Creates no records of its own, so callers pass an existing record to deserializeInto.
		return null;
	}

	@Override
	public JSONObject serialize(AbstractRecord obj) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("id", obj.getRemoteRowId());
		return jsonObj;
	}

	@Override
	protected void deserializeIntoObject(AbstractRecord obj, JSONObject json) throws JSONException {
		obj.setRemoteRowId(json.getLong("id"));
	}

}
