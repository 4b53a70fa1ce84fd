/*
 * Reads Tip fields from JSON key by key and writes a Tip back through IdSerializer. One shared
 * instance is reached through instance().
 */
package com.selvovia.oa.ws.serializer;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for Tip JSON. "date" is a short date, and "group" is stored as the tip's group.
 */
public class TipSerializer extends AbstractJSONSerializer<Tip> {
	/**
	 * Built eagerly when the class loads. The private constructor leaves instance() as the only
	 * way to get a serializer.
	 */
	private static final TipSerializer INSTANCE = new TipSerializer();
	
	@Override
	protected Tip instantiate() {
		return new Tip();
	}
	
	private TipSerializer() {
		// Empty constructor
	}
	
	public static TipSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Tip obj) throws JSONException {
		// Writing is handed to IdSerializer, so none of the keys read below is written by this
		// class.
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Tip obj, JSONObject json) throws JSONException {
		obj.setTitle(getString(json, "title"));
		obj.setContent(getString(json, "content"));
		obj.setSummary(getString(json, "summary"));
		// Only "date" goes through the short-date reader. The two timestamps below use the
		// long-date format.
		obj.setDate(getShortDate(json, "date"));
		obj.setPhotoPath(getString(json, "photo_path"));
		obj.setGroup(getString(json, "group"));
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
	}
}
