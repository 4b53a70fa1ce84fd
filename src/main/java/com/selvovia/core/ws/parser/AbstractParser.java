/*
 * Provides static typed getters for reading org.json values. Each returns the given default, or
 * null, when the property is missing or JSON null, because isNull is true in both cases. When the
 * value cannot be converted, the getter logs the error and keeps the default instead of throwing.
 * getId is the exception: it picks between two id formats and can throw on a malformed row_id.
 */
package com.selvovia.core.ws.parser;

import android.util.Log;

import com.selvovia.core.Utilities;

import java.util.Date;

import org.json.JSONObject;

public abstract class AbstractParser {
	private static final String TAG = "AbstractParser";

	protected static String getString(JSONObject jsonObject, String propertyName) {
		return getString(jsonObject, propertyName, null);
	}

	protected static String getString(JSONObject jsonObject, String propertyName, String defaultValue) {
		String result = defaultValue;
		if(!jsonObject.isNull(propertyName)) {
			try {
				result = jsonObject.getString(propertyName);
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" ast String in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}

	protected static Float getFloat(JSONObject jsonObject, String propertyName) {
		return getFloat(jsonObject, propertyName, null);
	}

	protected static Float getFloat(JSONObject jsonObject, String propertyName, Float defaultValue) {
		Float result = defaultValue;
		if(!jsonObject.isNull(propertyName)) {
			try {
				// Parsing goes through the string form, so both 3.5 and "3.5" give 3.5f, while
				// "abc" logs and keeps the default.
				result = Float.valueOf(jsonObject.getString(propertyName));
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" as Integer in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}

	protected static Integer getInteger(JSONObject jsonObject, String propertyName) {
		return getInteger(jsonObject, propertyName, null);
	}

	protected static Integer getInteger(JSONObject jsonObject, String propertyName, Integer defaultValue) {
		Integer result = defaultValue;
		if(!jsonObject.isNull(propertyName)) {
			try {
				// getInt also accepts numeric strings such as "7". A value that cannot be coerced
				// falls back to the default.
				result = jsonObject.getInt(propertyName);
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" as Integer in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}
	
	/**
	 * Prefers "id". Otherwise it takes the third dot-separated segment of "row_id", e.g. "x.y.42"
	 * gives 42. It returns null when neither key is present.
	 */
	protected static Long getId(JSONObject jsonObject) {
		Long result = null;
		if(jsonObject.has("id")) {
			result = getLong(jsonObject, "id");
		} else if (jsonObject.has("row_id")) {
			String row_id = getString(jsonObject, "row_id");
			// Exceptions here are not caught. A row_id with fewer than three segments, a
			// non-numeric third segment, or a JSON-null row_id (so row_id is null) propagates to
			// the caller.
			result = Long.valueOf(row_id.split("\\.")[2]);
		}
		return result;
	}

	protected static Long getLong(JSONObject jsonObject, String propertyName) {
		return getLong(jsonObject, propertyName, null);
	}

	protected static Long getLong(JSONObject jsonObject, String propertyName, Long defaultValue) {
		Long result = defaultValue;
		if(!jsonObject.isNull(propertyName)) {
			try {
				result = jsonObject.getLong(propertyName);
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" as Long in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}

	protected static Boolean getBoolean(JSONObject jsonObject, String propertyName) {
		return getBoolean(jsonObject, propertyName, null);
	}

	protected static Boolean getBoolean(JSONObject jsonObject, String propertyName, Boolean defaultValue) {
		Boolean result = defaultValue;
		if(!jsonObject.isNull(propertyName)) {
			try {
				result = jsonObject.getBoolean(propertyName);
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" as Boolean in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}

	/**
	 * Unlike the other getters there is no default overload. A missing, null or unparsable value
	 * yields null.
	 */
	protected static Date getShortDate(JSONObject jsonObject, String propertyName) {
		Date result = null;
		if(!jsonObject.isNull(propertyName)) {
			try {
				result = Utilities.parseShortDateString(jsonObject.getString(propertyName));
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" as yyyy-mm-dd Date in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}

	protected static Date getLongDate(JSONObject jsonObject, String propertyName) {
		Date result = null;
		if(!jsonObject.isNull(propertyName)) {
			try {
				result = Utilities.parseLongDateString(jsonObject.getString(propertyName));
			} catch (Exception ex) {
				Log.e(TAG, "Could not parse "+propertyName+" as long Date in JSON: "+jsonObject.toString(), ex);
			}
		}
		return result;
	}
}
