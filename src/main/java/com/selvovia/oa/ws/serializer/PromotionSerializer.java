/*
 * Singleton JSON mapper for Promotion. Outgoing JSON is delegated to IdSerializer. Incoming JSON
 * sets the promotion's remote row id and its display, feature and exercise settings.
 */
package com.selvovia.oa.ws.serializer;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Promotion;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionSerializer extends AbstractJSONSerializer<Promotion> {
	private static final PromotionSerializer INSTANCE = new PromotionSerializer();
	
	@Override
	protected Promotion instantiate() {
		return new Promotion();
	}
	
	private PromotionSerializer() {
		// Empty constructor
	}
	
	public static PromotionSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Promotion obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Promotion obj, JSONObject json) throws JSONException {
		// Unlike the other mappers shown, this one sets the remote row id itself from the JSON
		// "id".
		obj.setRemoteRowId(getLong(json, "id"));
		obj.setSubdomain(getString(json, "subdomain"));
		obj.setPromotionName(getString(json, "promotion_name"));
		obj.setProgramName(getString(json, "program_name"));
		obj.setPhotoPath(getString(json, "photo_path"));
		// The two feature flags use the three-argument getBoolean with false as the default value.
		obj.setHasRecipes(getBoolean(json, "has_recipes", false));
		obj.setHasTeamCompetition(getBoolean(json, "has_team_competition", false));
		// The per-day exercise cap, the multiplier and the low minute threshold are copied as
		// given; no limits are applied here.
		obj.setSingleDayExerciseLimit(getInteger(json, "single_day_exercise_limit"));
		obj.setMultiplier(getFloat(json, "multiplier"));
		obj.setMinimumMinutesLow(getInteger(json, "minimum_minutes_low"));
	}
}
