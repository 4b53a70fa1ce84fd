/*
 * Defines how a JSON response is compared with one local record or a list of them to produce a
 * Response.
 */
package com.selvovia.core.ws.parser;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.ws.response.Response;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;

/**
 * Here T is the response type and A the record type, the reverse of the order
 * AbstractServerSideComparer uses for its own parameters.
 */
public interface WebServiceComparer<T extends Response, A extends AbstractRecord> {
	public T compareWith(String responseAsString, A currentT) throws JSONException, ParseException;
	public T compareWith(String responseString, List<A> currentTs) throws JSONException, ParseException;
}
