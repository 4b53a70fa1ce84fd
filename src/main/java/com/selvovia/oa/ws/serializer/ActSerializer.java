/*
 * Singleton JSON mapper for Act. Outgoing JSON is delegated to IdSerializer, and incoming JSON
 * sets only the act's name.
 */
package com.selvovia.oa.ws.serializer;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Act;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSerializer extends AbstractJSONSerializer<Act> {
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static final ActSerializer INSTANCE = new ActSerializer();

	@Override
	protected Act instantiate() {
		return new Act();
	}

	private ActSerializer() {
		// Empty constructor
	}
	
	public static ActSerializer instance() {
		return INSTANCE;
	}

	@Override
	public JSONObject serialize(Act obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Act obj, JSONObject json) throws JSONException {
		// Only "name" is read; other fields of the act are left as they were.
		obj.setName(getString(json, "name"));
	}
}
