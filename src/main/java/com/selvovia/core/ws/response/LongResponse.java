/*
 * Adds one optional Long to Response. The no-argument constructor leaves it null, and the
 * inherited setException records a failure.
 */
package com.selvovia.core.ws.response;

/**
 * Carries a single Long read from a response body. It is null on an error status.
 */
public class LongResponse extends Response {
	private Long value;

	public LongResponse() { }

	public LongResponse(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}
}
