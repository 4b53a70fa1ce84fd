/*
 * Adds one optional Boolean to Response. The no-argument constructor leaves it null, and a failure
 * is recorded through the inherited setException.
 */
package com.selvovia.core.ws.response;

/**
 * Carries a single Boolean read from a response body. It is null on an error status.
 */
public class BooleanResponse extends Response {
	private Boolean value;

	public BooleanResponse() { }

	public BooleanResponse(Boolean value) {
		this.value = value;
	}

	public Boolean getValue() {
		return value;
	}
}
