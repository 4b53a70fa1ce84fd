/*
 * Parses the whole response body as a decimal integer wrapped in an IntegerResponse. Input that is
 * not a plain integer, such as " 7" or "7.0", or a null body is logged and gives null instead of
 * an exception.
 */
package com.selvovia.core.ws.parser;

import android.util.Log;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.ws.response.IntegerResponse;

import java.text.ParseException;

import org.json.JSONException;

public class IntegerParser implements WebServiceParser<IntegerResponse, AbstractRecord> {
	private static final String TAG = "IntegerParser";

	public IntegerResponse parse(String responseString) {
		IntegerResponse result = null;
		try {
			result = new IntegerResponse(Integer.valueOf(responseString));
		} catch(Exception e) {
			Log.e(TAG, "error parsing response: "+responseString, e);
		}
		return result;
	}

	/**
	 * The record is ignored; the result depends only on the body.
	 */
	public IntegerResponse parseWith(String responseString, AbstractRecord currentT) throws JSONException, ParseException {
		return parse(responseString);
	}

}
