/*
 * Turns a web-service response string into a UserResponse. Both interface methods route to
 * parseResponse, which has UserSerializer fill a User from the JSON found under the "user" key and
 * then wraps that User in a new response. parse starts from a fresh User, while parseWith fills
 * one supplied by the caller.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractParser;
import com.selvovia.core.ws.parser.WebServiceParser;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ws.response.UserResponse;
import com.selvovia.oa.ws.serializer.UserSerializer;

import java.text.ParseException;

import org.json.JSONException;

public class UserParser extends AbstractParser implements WebServiceParser<UserResponse, User> {
	private static final String TAG = UserParser.class.getSimpleName();
	/**
	 * Key handed to deserializeInto so the user fields are read from the object under "user"
	 * rather than from the top level of the response.
	 */
	private static final String WRAPPER = "user";
	
	@Override
	public UserResponse parse(String response) throws JSONException, ParseException {
		return parseResponse(response, new User());
	}
	
	/**
	 * The caller's User is filled in place, and that same instance is what the returned response
	 * carries.
	 */
	@Override
	public UserResponse parseWith(String response, User object) throws JSONException, ParseException {
		return parseResponse(response, object);
	}
	
	public static UserResponse parseResponse(String response, User user) throws JSONException, ParseException {
		UserResponse userResponse = new UserResponse();
		// Mutates the passed user before it is stored on the response, so a deserialization
		// exception leaves the user partly filled and no response is returned.
		UserSerializer.instance().deserializeInto(user, response, WRAPPER);
		userResponse.setUser(user);
		return userResponse;
	}
}
