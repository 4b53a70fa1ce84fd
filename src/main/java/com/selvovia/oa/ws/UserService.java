/*
 * Loads a user record from the users endpoint. fetchUser builds a new User for a device's remote
 * user id, and refreshUser loads into an existing User. Both send an authenticated GET to the user
 * URL with the id appended and parse the reply through UserParser. Only refreshUser saves
 * anything, and it records the update time and success on the user.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.ParseResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ws.parser.UserParser;
import com.selvovia.oa.ws.response.UserResponse;

import java.util.Date;

import org.apache.http.client.methods.HttpGet;

public class UserService {
	private static final String TAG = "UserService";
	
	//fetches the user belonging to the device's remote user id
	public static User fetchUser(Device device) {
		// Stays null when the request or the parsing fails, so callers must handle a null result.
		User user = null;
		try {
			// The id is appended to the base path, e.g. remote user id 7 gives ".../users/7".
			HttpGet createUserRequest = WebServices.get(WebConstants.USER + device.getRemoteUserId());
			
			ParseResponseHandler<UserResponse, User> createUserHandler = new ParseResponseHandler<UserResponse, User>(new UserParser(), UserResponse.class);		
			// The handler has no target object here, and the user is read from the returned
			// response.
			UserResponse createUserResponse = WebServices.sendRequestWithAuth(createUserRequest, createUserHandler, null, OAApplication.instance());
			user = createUserResponse.getUser();
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred fetching user", e);
		}

		return user;
	}

	public static void refreshUser(User user) {
		try {
			HttpGet createUserRequest = WebServices.get(WebConstants.USER + user.getRemoteRowId());
			
			// The existing user is handed to the handler as its target, and the returned response
			// is not kept.
			ParseResponseHandler<UserResponse, User> createUserHandler = new ParseResponseHandler<UserResponse, User>(new UserParser(), UserResponse.class, user);		
			WebServices.sendRequestWithAuth(createUserRequest, createUserHandler, null, OAApplication.instance());
			
			// The update time and success are set only after the request returns without throwing.
			user.setLastUserUpdate(new Date());
			user.setLastUserUpdateSucceeded(true);
			user.save();
			
			// The promotion is saved after the user. If this save throws, the catch still records
			// the refresh as failed.
			user.getPromotion().save();
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred refreshing user", e);
			
			user.setLastUserUpdateSucceeded(false);
			user.save();
		}
	}
}
