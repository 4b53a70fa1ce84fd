/*
 * Applies a server change list to local records and collects the outcome in a response object
 * passed to the constructor. Each element is unwrapped by the configured key and its "status"
 * field is read. NEW creates a fresh instance, any other status looks up the local record by
 * remote id and user id, and with no status a match means UPDATED and no match means NEW. Records
 * other than DELETED are filled by the subclass serializer. Each record is then added to the
 * response with its status. The single-object overloads wrap their input into a one-element array
 * and list and reuse the array path.
 */
package com.selvovia.core.ws.parser;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.OAApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractServerSideComparer<T extends AbstractUserRecord, A extends ComparedResponse<T>> extends AbstractParser implements WebServiceComparer<A, T> {
	private final static String TAG = "AbstractComparer";

	private String jsonArrayWrapper;
	/**
	 * Held for the comparer's lifetime: every call adds to and returns this same object.
	 */
	private A response;

	public AbstractServerSideComparer(A response, String jsonArrayWrapper) {
		this.response = response;
		this.jsonArrayWrapper = jsonArrayWrapper;
	}

	public A compareWith(String responseAsString, T currentT) throws JSONException, ParseException {
		JSONObject responseObject = new JSONObject(responseAsString);
		return compareWith(responseObject, currentT);
	}
	
	/**
	 * An object without the wrapper key is wrapped first, e.g. with wrapper "item", {"id":5}
	 * becomes [{"item":{"id":5}}]. An object already in element form is used as is.
	 */
	public A compareWith(JSONObject responseAsObject, T currentT) throws JSONException, ParseException {
		JSONArray fakeContainer = new JSONArray();
		if(!responseAsObject.has(jsonArrayWrapper)) {
			JSONObject fakeJsonArrayWrapper = new JSONObject();
			fakeJsonArrayWrapper.put(jsonArrayWrapper, responseAsObject);
			fakeContainer.put(fakeJsonArrayWrapper);
		} else {
			fakeContainer.put(responseAsObject);
		}
		List<T> list = new ArrayList<T>();
		list.add(currentT);
		return compareWith(fakeContainer, list);
	}

	public A compareWith(String responseString, List<T> currentTs) throws JSONException, ParseException {
		JSONArray responseArray = new JSONArray(responseString);
		return compareWith(responseArray, currentTs);
	}

	public A compareWith(JSONArray responseArray, List<T> currentTs) throws JSONException, ParseException {
		// The user id is taken from the configured current device rather than from the current
		// user.
		Long userId = OAApplication.instance().getConfiguration().getCurrentDevice().getUserId();
		for(int i=0;i<responseArray.length();i++) {
			JSONObject responseObject = responseArray.getJSONObject(i);
			JSONObject tAsObject = responseObject.getJSONObject(jsonArrayWrapper);
			String cdc_status = getString(tAsObject, "status");
			Long remoteRowId = AbstractServerSideComparer.getId(tAsObject);
			T t = null;
			if(cdc_status != null) {
				if(cdc_status.equals(ComparedResponse.NEW)) {
					t = instantiate();
				} else {
					// For statuses other than NEW, such as DELETED, an element with no local match
					// leaves t null and is skipped below.
					t = detect(currentTs, remoteRowId, userId);
				}
			} else {
				t = detect(currentTs, remoteRowId, userId);
				if(t == null) {
					cdc_status = ComparedResponse.NEW;
					t = instantiate();
				} else {
					cdc_status = ComparedResponse.UPDATED;
				}
			}

			if(t != null) {
				// A deleted record keeps its local values, since the server's body is not applied
				// to it.
				if(!cdc_status.equals(ComparedResponse.DELETED)) {
					getSerializer().deserializeInto(t, tAsObject);
				}
				response.addToList(t, cdc_status);
			}
		}
		return response;
	}

	private T detect(List<T> ts, Long remoteRowId, Long userId) {
		for(T current:ts) {
			if(current.getRemoteRowId().equals(remoteRowId) 
					&& current.getUserId().equals(userId)) {
				return current;
			}
		}
		return null;
	}

	public abstract T instantiate();
	public abstract AbstractJSONSerializer<T> getSerializer();

}
