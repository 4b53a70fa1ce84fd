package com.selvovia.core.ws.serializer;

import android.util.Log;

import com.selvovia.core.Utilities;
import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.User;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic Deserializer.  Use this class to convert data from a network call to the
 * appropriate object representing the JSON object.
 *
 * @param <T> record type handled by this serializer
 */
public abstract class AbstractJSONSerializer<T extends AbstractRecord>  {
	private static final String TAG = "AbstractJSONSerializer";


	/**
	 * Instantiates the appropriate class and returns an object
	 *
	 * @return instance of object
	 */
	protected abstract T instantiate();

	/**
	 * Deserialize JSON response wrapped in the given root node.
	 *
	 * @param content
	 * @param rootNode
	 * @return Deserialized object from response, or null on error
	 */
	public T deserialize(String content, String rootNode) {
		T t = null;

		// Malformed JSON or a missing root node is logged together with the full content and
		// yields null.
		try {
			JSONObject json = new JSONObject(content);
			t = deserialize(json.getJSONObject(rootNode));
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred deserializing JSON: " + content, e);
		}

		return t;
	}
	
	/**
	 * Deserialize JSON response.
	 *
	 * @param content
	 * @return Deserialized object from response, or null on error
	 */
	public T deserialize(String content) {
		T t = null;
		
		// Malformed JSON is logged together with the full content and yields null.
		try {
			JSONObject json = new JSONObject(content);
			t = deserialize(json);
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred deserializing JSON: " + content, e);
		}
		
		return t;
	}

	public T deserialize(JSONObject json) {
		T t = instantiate();

		// Fields set before a failure stay set, and the partly filled instance is still returned.
		try {
			deserializeInto(t, json);
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred deserializing JSON object: " + json.toString(), e);
		}

		return t;
	}

	public List<T> deserialize(JSONArray jsonArray) {
		List<T> list = new ArrayList<T>();
		T t = instantiate();

		// An element that is not an object is logged and skipped, so the result can be shorter
		// than the array.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				list.add(deserialize(jsonArray.getJSONObject(i)));
			} catch (Exception e) {
				Log.e(TAG, "ERROR occurred deserializing JSON array: " + jsonArray.toString(), e);
			}
        }

        return list;
    }

	/**
	 * Method to place JSON data into current object
	 * @param jsonString
	 * @return JSONObject parsed from the string, or null on error
	 */
	public JSONObject deserializeInto(T t, String jsonString) throws JSONException {
		JSONObject json = null;

		// Errors are caught here, so despite the throws clause this returns null instead of
		// throwing.
		try {
			json = new JSONObject(jsonString);
			deserializeInto(t, json);
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred deserializing JSON: " + jsonString, e);
			json = null;
		}

		return json;
	}

	/**
	 * Method to place JSON data into current object
	 * @param jsonString
	 * @return JSONObject representing data with one level of nesting removed
	 */
	public JSONObject deserializeInto(T t, String jsonString, String rootNode) throws JSONException {
		JSONObject json = null;

		try {
			JSONObject tmp = new JSONObject(jsonString);
			// For {"user":{"id":5}} with rootNode "user", the inner {"id":5} is filled into t and
			// also returned.
			json = tmp.getJSONObject(rootNode);
			deserializeInto(t, json);
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred deserializing JSON: " + jsonString, e);
			json = null;
		}

		return json;
	}

	/**
	 * Method to place JSON data into current object
	 * @param json
	 * @throws JSONException if JSON structure error
	 * @throws ParseException on a date format error
	 */
	public void deserializeInto(T t, JSONObject json) throws JSONException, ParseException {
		if (json.has("id")) {
			t.setRemoteRowId(getId(json));
		}

		if (json.has("created_at")) {
			t.setCreatedAt(Utilities.parseLongDateString(getString(json, "created_at")));
		}

		if (json.has("updated_at")) {
			t.setUpdatedAt(Utilities.parseLongDateString(getString(json, "updated_at")));
		}

		// When a user is signed in, every AbstractUserRecord is stamped with that user's id before
		// the subclass reads its own fields.
		User user = OAApplication.instance().getCurrentUser();

		if ((t instanceof AbstractUserRecord) && (user != null)) {
			((AbstractUserRecord) t).setUserId(user.getId());
		}

		// The subclass hook runs last, so it sees the common fields already set and can overwrite
		// them.
		deserializeIntoObject(t, json);
	}

	public JSONArray serialize(List<T> items) throws JSONException {
		JSONArray array = new JSONArray();

		for (T t : items) {
			array.put(serialize(t));
		}

		return array;
	}

	/**
	 * Serialize an object
 	 * @param data
	 * @return
	 */
	public abstract JSONObject serialize(T data) throws JSONException;

	/**
	 * Deserialize a string object from JSONObject.  JSONObject is 1 level nested object removed from deserializeInto method
	 * @param t
	 * @param json
	 * @throws JSONException
	 */
	protected abstract void deserializeIntoObject(T t, JSONObject json) throws JSONException;

	/**
	 * Returns the value of an object as a string.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static String getString(JSONObject json, String property) {
		return getString(json, property, null);
	}

	/**
	 * Returns the value of an object as a string.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @param valueIfNull
	 * @return
	 */
	protected static String getString(JSONObject json, String property, String valueIfNull) {
		String val = valueIfNull;

		// isNull is true both for a missing key and for JSON null, and either case returns
		// valueIfNull. A value that is present but unreadable is logged and also returns
		// valueIfNull.
		if (!json.isNull(property)) {
			try {
				val = json.getString(property);
			} catch (Exception e) {
				Log.e(TAG, "Could not parse " + property + " ast String in JSON: " + json.toString(), e);
			}
		}

		return val;
	}

	/**
	 * Returns the value of an object as a Float.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static Float getFloat(JSONObject json, String property) {
		return getFloat(json, property, null);
	}

	/**
	 * Returns the value of an object as a Float.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @param valueIfNull
	 * @return
	 */
	protected static Float getFloat(JSONObject json, String property, Float valueIfNull) {
		Float val = valueIfNull;

		if (!json.isNull(property)) {
			try {
				// The value is read as a string and then parsed, so both 2.5 and "2.5" give 2.5f.
				val = Float.valueOf(json.getString(property));
			} catch (Exception e) {
				Log.e(TAG, "Could not parse " + property + " as Integer in JSON: " + json.toString(), e);
			}
		}

		return val;
	}
	
	/**
	 * Returns the value of an object as a Integer.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static Integer getInteger(JSONObject json, String property) {
		return getInteger(json, property, null);
	}
	
	/**
	 * Returns the value of an object as a Boolean.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static Boolean getBoolean(JSONObject json, String property) {
		return getBoolean(json, property, null);
	}

	/**
	 * Returns the value of an object as a Boolean.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @param valueIfNull
	 * @return
	 */
	protected static Boolean getBoolean(JSONObject json, String property, Boolean valueIfNull) {
		Boolean val = valueIfNull;

		if (!json.isNull(property)) {
			try {
				// If the value is not a boolean, the strings "1" and "0" are accepted as true and
				// false. Any other value is logged and leaves valueIfNull.
				val = json.getBoolean(property);
			} catch (Exception e) {
				try {
					Log.d(TAG, "key: " + property + " is not boolean; trying to parse as 0/1 string.");
					String stringValue = getString(json, property, null);
					if (stringValue.equals("1")) {
						val = true;
					} else if (stringValue.equals("0")) {
						val = false;
					} else {
						throw new Exception("key: " + property + " is not boolean and is neither '1' nor '0'");
					}
				} catch (Exception ex) {
					Log.e(TAG, "Could not parse " + property + " as boolean in JSON: " + json.toString(), e);
				}
			}
		}

		return val;
	}

	/**
	 * Returns the value of an object as a Integer.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @param valueIfNull
	 * @return
	 */
	protected static Integer getInteger(JSONObject json, String property, Integer valueIfNull) {
		Integer val = valueIfNull;

		if (!json.isNull(property)) {
			try {
				// A value that is present but cannot be read as an int is logged and leaves
				// valueIfNull.
				val = json.getInt(property);
			} catch (Exception e) {
				Log.e(TAG, "Could not parse " + property + " as Integer in JSON: " + json.toString(), e);
			}
		}

		return val;
	}

	/**
	 * Returns the remote id of an object as a Long.  Returns null if no value is found.
	 * @param json
	 * @return
	 */
	protected static Long getId(JSONObject json) {
		Long id = null;
		// A plain id takes precedence over row_id. For a row_id such as "x.y.42" the id is 42.
		// Fewer than three parts, or a non-numeric third part, throws an exception that is not
		// caught here.
		if (json.has("id")) {
			id = getLong(json, "id");
		} else if (json.has("row_id")) {
			// the numeric id is the third dot-separated part of row_id
			id = Long.valueOf((getString(json, "row_id")).split("\\.")[2]);
		}

		return id;
	}

	/**
	 * Returns the value of an object as a Long.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static Long getLong(JSONObject json, String property) {
		return getLong(json, property, null);
	}

	/**
	 * Returns the value of an object as a Long.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @param valueIfNull
	 * @return
	 */
	protected static Long getLong(JSONObject json, String property, Long valueIfNull) {
		Long val = valueIfNull;

		// A value that is present but cannot be read as a long is logged and leaves valueIfNull.
		if (!json.isNull(property)) {
			try {
				val = json.getLong(property);
			} catch (Exception e) {
				Log.e(TAG, "Could not parse " + property + " as Long in JSON: " + json.toString(), e);
			}
		}

		return val;
	}

	/**
	 * Returns the value of an object as a short date.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static Date getShortDate(JSONObject json, String property) {
		Date date = null;

		// A missing, null or unparsable value yields null. Parse failures are logged.
		if (!json.isNull(property)) {
			try {
				date = Utilities.parseShortDateString(json.getString(property));
			} catch (Exception e) {
				Log.e(TAG, "Could not parse " + property + " as yyyy-mm-dd Date in JSON: " + json.toString(), e);
			}
		}

		return date;
	}

	/**
	 * Returns the value of an object as a long date.  Returns null if no value is found.
	 * @param json
	 * @param property
	 * @return
	 */
	protected static Date getLongDate(JSONObject json, String property) {
		Date date = null;

		if (!json.isNull(property)) {
			try {
				date = Utilities.parseLongDateString(json.getString(property));
			} catch (Exception e) {
				Log.e(TAG, "Could not parse " + property + " as long Date in JSON: " + json.toString(), e);
			}
		}

		return date;
	}
}
