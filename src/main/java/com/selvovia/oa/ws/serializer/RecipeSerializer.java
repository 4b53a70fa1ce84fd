/*
 * Singleton JSON mapper for Recipe. Outgoing JSON is delegated to IdSerializer. Incoming JSON
 * fills every recipe field from a matching key, and no nested lists are involved.
 */
package com.selvovia.oa.ws.serializer;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Recipe;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeSerializer extends AbstractJSONSerializer<Recipe> {
	private static final RecipeSerializer INSTANCE = new RecipeSerializer();
	
	@Override
	protected Recipe instantiate() {
		return new Recipe();
	}
	
	private RecipeSerializer() {
		// Empty constructor
	}
	
	public static RecipeSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Recipe obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Recipe obj, JSONObject json) throws JSONException {
		// Text fields come from matching string keys; times are also copied as strings from
		// "active_time" and "total_time", so no duration parsing takes place here.
		obj.setTitle(getString(json, "title"));
		obj.setCourse(getString(json, "course"));
		obj.setSummary(getString(json, "summary"));
		obj.setContent(getString(json, "content"));
		obj.setCopyright(getString(json, "copyright"));
		obj.setActiveTime(getString(json, "active_time"));
		obj.setTotalTime(getString(json, "total_time"));
		obj.setPhotoUrl(getString(json, "photo_url"));
		// Flag and integer fields use the two-argument getters, unlike Promotion's flags, which
		// pass an explicit false default.
		obj.setIsFeatured(getBoolean(json, "is_featured"));
		obj.setDay(getInteger(json, "day"));
		obj.setServings(getInteger(json, "servings"));
		// Timestamps are parsed as long dates, the same format as the other records' created and
		// updated times.
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
	}
}
