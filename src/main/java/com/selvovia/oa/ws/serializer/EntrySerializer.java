/*
 * Singleton JSON mapper for Entry. It copies the scalar fields, with "logged_on" parsed as a short
 * date and the timestamps as long dates. When the JSON has an "activities" array, EntryActComparer
 * matches it against the entry's current activities, and the returned list replaces them for
 * EntryResponse to reconcile later. Outgoing JSON is delegated to IdSerializer.
 */
package com.selvovia.oa.ws.serializer;

import android.util.Log;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.ws.parser.EntryActComparer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntrySerializer extends AbstractJSONSerializer<Entry> {
	private static final String TAG = "EntrySerializer";
	private static final String ACTS_WRAPPER = "activities";
	
	private static final EntrySerializer INSTANCE = new EntrySerializer();
	/**
	 * Shared empty baseline for comparing the activities of an entry that has not been stored yet.
	 */
	private static final List<EntryAct> EMPTY_ACT_LIST = new ArrayList<EntryAct>();
	
	@Override
	protected Entry instantiate() {
		return new Entry();
	}
	
	private EntrySerializer() {
		// Empty constructor
	}
	
	public static EntrySerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Entry obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Entry obj, JSONObject json) throws JSONException {
		obj.setLoggedOn(getShortDate(json, "logged_on"));
		obj.setIsLogged(getBoolean(json, "is_logged"));
		obj.setExerciseMinutes(getInteger(json, "exercise_minutes"));
		obj.setCappedExerciseMinutes(getInteger(json, "capped_exercise_minutes"));
		obj.setGroup(getString(json, "group"));
		obj.setIsLevelEarned(getBoolean(json, "is_level_earned"));
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
		
		// With no "activities" key the entry's activity list is left unchanged, which is not the
		// same as an empty array.
		if(json.has(ACTS_WRAPPER)) {
			try {
				EntryActComparer c = new EntryActComparer();
				List<EntryAct> newActs = c.compareWith(json.getJSONArray(ACTS_WRAPPER),
					obj.isNew() ? EMPTY_ACT_LIST : obj.getEntryActs());
				obj.setEntryActs(newActs);
			} catch(Exception e) {
				Log.e(TAG, "ERROR occurred parsing activities for entry: " + obj.getLoggedOn().toString(), e);
			}
		}
	}
}
