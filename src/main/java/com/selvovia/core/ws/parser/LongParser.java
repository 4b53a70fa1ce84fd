/*
 * Parses the whole response body as a decimal long wrapped in a LongResponse. Any failure,
 * including whitespace around the digits or a null body, is logged and returns null rather than
 * throwing.
 */
package com.selvovia.core.ws.parser;

import android.util.Log;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.ws.response.LongResponse;

import java.text.ParseException;

import org.json.JSONException;

public class LongParser implements WebServiceParser<LongResponse, AbstractRecord> {
	private static final String TAG = "IntegerParser";

	public LongResponse parse(String responseString) {
		LongResponse result = null;
		try {
			result = new LongResponse(Long.valueOf(responseString));
		} catch(Exception e) {
			Log.e(TAG, "error parsing response: "+responseString, e);
		}
		return result;
	}

	/**
	 * Ignores the record and parses only the body.
	 */
	public LongResponse parseWith(String responseString, AbstractRecord currentT) throws JSONException, ParseException {
		return parse(responseString);
	}

}
