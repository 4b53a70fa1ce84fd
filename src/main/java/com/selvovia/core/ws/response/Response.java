/*
 * Holds an optional exception that every subclass inherits alongside its own value; hasException
 * is true exactly when one has been set.
 */
package com.selvovia.core.ws.response;

/**
 * Base of every web service response. A failed call leaves its exception here instead of throwing.
 */
public class Response {
	private Exception exception;

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}

	public boolean hasException() {
		return exception != null;
	}

	/**
	 * A status outside 200 to 399. The message starts with the status code, e.g. "401 Unauthorized".
	 */
	public static class WebServiceException extends Exception {
		public WebServiceException(String statusCode, String reason) {
			// Example: status "404" and reason "Not Found" give the message "404 Not Found".
			super(statusCode + " " + reason);
		}
	}
}
