/*
 * Fills User models from JSON, including an optional nested promotion object that is handed to
 * PromotionSerializer, and writes users back through IdSerializer. The promotion is read last, so
 * the email is already set when a promotion error is logged.
 */
package com.selvovia.oa.ws.serializer;

import android.util.Log;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Promotion;
import com.selvovia.oa.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSerializer extends AbstractJSONSerializer<User> {
	private static final String TAG = "UserSerializer";
	private static final String PROMOTION_WRAPPER = "promotion";
	
	private static final UserSerializer INSTANCE = new UserSerializer();
	
	@Override
	protected User instantiate() {
		return new User();
	}
	
	private UserSerializer() {
		// Empty constructor
	}
	
	public static UserSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(User obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(User obj, JSONObject json) throws JSONException {
		obj.setFirstName(getString(json, "first_name"));
		obj.setLastName(getString(json, "last_name"));
		obj.setEmail(getString(json, "email"));
		obj.setPhotoPath(getString(json, "photo_path"));
		obj.setDistanceTraveled(getFloat(json, "distance_traveled"));
		obj.setTeamId(getLong(json, "team_id"));
		// Both flags fall back to false when their key is absent, instead of failing.
		obj.setNeedsToCompleteEval(getBoolean(json, "needs_to_complete_eval", false));
		obj.setIsOptOutOfSingleDayLimit(getBoolean(json, "is_opted_out_of_single_day_limit", false));
		
		// A stored user's promotion is filled in place, so saving it updates its row. The
		// "promotion" key is optional. Without it, the user keeps the promotion it has.
		if(json.has(PROMOTION_WRAPPER)) {
			try {
				// isNew picks the target: a fresh Promotion for an unsaved user, otherwise the
				// user's current promotion.
				Promotion promotion = obj.isNew() ? new Promotion() : obj.getPromotion();
				PromotionSerializer.instance().deserializeInto(promotion, json.getJSONObject(PROMOTION_WRAPPER));
				obj.setPromotion(promotion);
			} catch(Exception e) {
				Log.e(TAG, "ERROR occurred parsing promotion for user: " + obj.getEmail(), e);
			}
		}
	}
}
