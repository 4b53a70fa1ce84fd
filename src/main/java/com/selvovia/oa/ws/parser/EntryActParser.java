/*
 * Parses an entry-activity reply into an EntryActResponse and can also update the parent entry and
 * its user from nested objects. The "entry_activity" object is deserialized into the given
 * EntryAct. If it holds an "entry" object, EntryComparer applies it to the act's entry, and a
 * "user" object inside that entry supplies the user's distance traveled.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractParser;
import com.selvovia.core.ws.parser.WebServiceParser;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.ws.response.EntryActResponse;
import com.selvovia.oa.ws.serializer.EntryActSerializer;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryActParser extends AbstractParser implements WebServiceParser<EntryActResponse, EntryAct> {
	private static final String TAG = "EntryActParser";
	
	private static final String WRAPPER = "entry_activity";
	/**
	 * Nested keys: "entry" sits inside the entry-activity object, and "user" sits inside that
	 * entry.
	 */
	private static final String CHILD = "entry";
	private static final String ENTRY_CHILD = "user";
	
	@Override
	public EntryActResponse parse(String response) throws JSONException, ParseException {
		return parseResponse(response, new EntryAct());
	}
	
	@Override
	public EntryActResponse parseWith(String response, EntryAct obj) throws JSONException, ParseException {
		return parseResponse(response, obj);
	}
	
	public static EntryActResponse parseResponse(String response, EntryAct entryAct) throws JSONException, ParseException{
		EntryActResponse entryActResponse = new EntryActResponse();
		
		// The returned object is the unwrapped entry activity, and it is reused below to find the
		// nested children.
		JSONObject entryActObject = EntryActSerializer.instance().deserializeInto(entryAct, response, WRAPPER);
		// Without an "entry" key only the act itself is updated.
		if (entryActObject.has(CHILD)){
			EntryComparer comparer = new EntryComparer();
			JSONObject entryObject = entryActObject.getJSONObject(CHILD);
			// Applies the nested entry JSON to the entry the act already refers to.
			comparer.compareWith(entryObject, entryAct.getEntry());
			
			if (entryObject.has(ENTRY_CHILD)) {
				JSONObject userObject = entryObject.getJSONObject(ENTRY_CHILD);
				// Only distance_traveled is copied from the nested user. getEntry().getUser() must
				// return a user, or this line throws.
				entryAct.getEntry().getUser().setDistanceTraveled(getFloat(userObject, "distance_traveled"));
			}
		}
		entryActResponse.setEntryAct(entryAct);
		
		return entryActResponse;
	}
}
