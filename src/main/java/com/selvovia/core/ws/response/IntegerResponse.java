/*
 * Adds one optional Integer to Response. The no-argument constructor leaves it null, and a failure
 * is recorded through the inherited setException.
 */
package com.selvovia.core.ws.response;

/**
 * Carries a single Integer read from a response body. It is null on an error status.
 */
public class IntegerResponse extends Response {
	private Integer value;

	public IntegerResponse() { }

	public IntegerResponse(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
