/*
 * Ignores the response body and returns a new NoopResponse, which gets a WebServiceException
 * holding the status code and reason phrase only when the status is below 200 or at least 400.
 */
package com.selvovia.core.ws.response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class NoopResponseHandler implements ResponseHandler<NoopResponse> {

	public NoopResponseHandler() { }
	
	@Override
	public NoopResponse handleResponse(HttpResponse response) throws IOException {
		NoopResponse r = new NoopResponse();
		if (response.getStatusLine().getStatusCode() < 200 || response.getStatusLine().getStatusCode() >= 400) {
			r.setException(new Response.WebServiceException(String.valueOf(response.getStatusLine().getStatusCode()), 
					                               response.getStatusLine().getReasonPhrase()));
		}
		return r;
	}	
}
