/*
 * Singleton JSON mapper for Device. Outgoing JSON is delegated to IdSerializer. Incoming JSON sets
 * the remote user id, key, kind and token.
 */
package com.selvovia.oa.ws.serializer;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Device;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSerializer extends AbstractJSONSerializer<Device> {
	private static final DeviceSerializer INSTANCE = new DeviceSerializer();
	
	@Override
	protected Device instantiate() {
		return new Device();
	}
	
	private DeviceSerializer() {
		// Empty constructor
	}
	
	public static DeviceSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Device obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Device obj, JSONObject json) throws JSONException {
		// The JSON "user_id" lands in the remote user id field, not in a local user reference.
		obj.setRemoteUserId(getLong(json, "user_id"));
		obj.setKey(getString(json, "key"));
		obj.setKind(getString(json, "kind"));
		obj.setToken(getString(json, "token"));
	}
}
