/*
 * Reads the server's update_required flag into a BooleanResponse. parseWith ignores its record
 * argument and delegates to parse, so both return the same result for the same body.
 */
package com.selvovia.oa.ws.parser;

import android.util.Log;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.ws.parser.WebServiceParser;
import com.selvovia.core.ws.response.BooleanResponse;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequiredParser implements WebServiceParser<BooleanResponse, AbstractRecord> {
	private static final String TAG = "UpdateRequiredParser";

	@Override
	public BooleanResponse parse(String response) {
		// Stays null, and null is returned, when the body is not valid JSON or has no
		// update_required value readable as a boolean. The error is logged and not thrown.
		BooleanResponse responseObject = null;
		try {
			JSONObject json = new JSONObject(response);
			Log.d(TAG, "JSON response: " + response);
			responseObject = new BooleanResponse(Boolean.valueOf(json.getBoolean("update_required")));
		} catch (JSONException e) {
			Log.e(TAG, "error parsing JSON: " + response, e);
		}
		
		return responseObject;
	}

	@Override
	public BooleanResponse parseWith(String response, AbstractRecord obj) throws JSONException, ParseException {
		// The record argument is unused.
		return parse(response);
	}
}
