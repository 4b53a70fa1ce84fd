/*
 * Holds the single User that a web service reply carries, and adds one settable, readable field to
 * Response.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.ws.response.Response;
import com.selvovia.oa.model.User;

/**
 * Carries the single User read from a response. It is null until setUser is called.
 */
public class UserResponse extends Response {
	private User user;
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public User getUser() {
		return this.user;
	}
}
