/*
 * Reconciles a JSON array from the server with the caller's local records for the current user.
 * Each element is unwrapped by the configured key and matched on remote id and user id, or a new
 * record is created through instantiate and stamped with both ids. Matched and new records alike
 * are filled through mapJson and added to the result. A second pass marks every local record whose
 * remote id is absent from the response for deletion. Subclasses supply instantiate and mapJson.
 */
package com.selvovia.core.ws.parser;

import android.util.Log;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.ws.response.ReconcilableList;
import com.selvovia.oa.OAApplication;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractClientSideComparer<T extends AbstractUserRecord> extends AbstractParser {
	private final static String TAG = "AbstractClientSideComparer";

	/**
	 * Key under which each array element wraps its record, e.g. wrapper "item" expects elements
	 * like {"item": {"id": 5}}.
	 */
	private String jsonArrayWrapper;

	public AbstractClientSideComparer(String jsonArrayWrapper) {
		this.jsonArrayWrapper = jsonArrayWrapper;
	}

	public ReconcilableList<T> compareWith(String responseString, List<T> Ts) throws JSONException, ParseException {
		JSONArray responseArray = new JSONArray(responseString);
		return compareWith(responseArray, Ts);
	}

	public ReconcilableList<T> compareWith(JSONArray responseArray, List<T> Ts) throws JSONException, ParseException {
		ReconcilableList<T> result = new ReconcilableList<T>();
		Long userId = OAApplication.instance().getCurrentUser().getId();

		for(int i=0;i<responseArray.length();i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);
			// Throws JSONException when an element lacks the wrapper key, which aborts the whole
			// comparison.
			JSONObject tObject = responseObject.getJSONObject(jsonArrayWrapper);

			Long remoteRowId = AbstractClientSideComparer.getId(tObject);
			// Every local record must have a non-null remote id and user id, because detect calls
			// equals on them.
			T t = detect(Ts, remoteRowId, userId);
			if (t == null) {
				// New
				t = instantiate();
				t.setUserId(userId);
				t.setRemoteRowId(remoteRowId);
			}
			// Server values overwrite the fields of matched local records as well as filling new
			// ones.
			mapJson(t, tObject);
			result.add(t);
		}

		// Each local record triggers a full scan of the response. An empty response therefore
		// marks every local record for deletion.
		for(T t:Ts) {
			if(!contains(responseArray, t.getRemoteRowId())) {
				result.addForDelete(t);
			}
		}

		return result;
	}

	private T detect(List<T> Ts, Long remoteRowId, Long userId) {
		for(T current:Ts) {
			if(current.getRemoteRowId().equals(remoteRowId) 
					&& current.getUserId().equals(userId)) {
				return current;
			}
		}
		return null;
	}

	/**
	 * A malformed element, or one whose id is null, is logged and treated as a non-match rather
	 * than stopping the scan. The loop stops at the first element whose id equals remoteRowId.
	 */
	private Boolean contains(JSONArray jsonArray, Long remoteRowId) {
		Boolean result = false;
		for(int i=0;i<jsonArray.length();i++) {
			JSONObject responseObject;
			try {
				responseObject = jsonArray.getJSONObject(i);
				JSONObject tObject = responseObject.getJSONObject(jsonArrayWrapper);
				result = AbstractClientSideComparer.getId(tObject).equals(remoteRowId);
				if(result) {
					break;
				}
			} catch (Exception e) {
				if(jsonArray != null && remoteRowId != null) {
					Log.d(TAG, "could not determine whether "+jsonArray.toString()+" contains remoteRowId:"+remoteRowId);
				}
			}
		}
		return result;
	}

	public abstract T instantiate();

	public abstract void mapJson(T t, JSONObject tObject);
}
