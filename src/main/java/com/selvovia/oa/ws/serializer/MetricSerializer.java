/*
 * Singleton JSON mapper for Metric that only writes outgoing JSON. serialize combines the metric's
 * own fields with OS and hardware details read from android.os.Build at call time.
 * deserializeIntoObject leaves the metric untouched.
 */
package com.selvovia.oa.ws.serializer;

import android.os.Build;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Metric;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricSerializer extends AbstractJSONSerializer<Metric> {
	private static final MetricSerializer INSTANCE = new MetricSerializer();
	
	@Override
	protected Metric instantiate() {
		return new Metric();
	}
	
	private MetricSerializer() {
		// Empty constructor
	}
	
	public static MetricSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Metric obj) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.put("key", obj.getKey());
		// The install key is sent under "app_uuid".
		jsonObj.put("app_uuid", obj.getInstallKey());
		jsonObj.put("app_version", obj.getAppVersion());
		// Constant: every metric reports the OS name as "android".
		jsonObj.put("os", "android");
		jsonObj.put("os_version", Build.VERSION.RELEASE);
		jsonObj.put("model", Build.MODEL);
		jsonObj.put("make", Build.MANUFACTURER);
		// "created_at" carries the metric's updated-at value, not a separate creation time.
		jsonObj.put("created_at", obj.getUpdatedAt());
		jsonObj.put("device_id", obj.getDeviceId());
		
		return jsonObj;
	}

	@Override
	protected void deserializeIntoObject(Metric obj, JSONObject json) throws JSONException {
		// Nothing to deserialize
	}
}
