/*
 * Defines how a raw response string becomes a typed Response, with or without a current record as
 * context.
 */
package com.selvovia.core.ws.parser;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.ws.response.Response;

import java.text.ParseException;

import org.json.JSONException;

public interface WebServiceParser<T extends Response, A extends AbstractRecord> {
	public T parse(String responseAsString) throws JSONException, ParseException;
	/**
	 * Implementations may use the record or, as IntegerParser and LongParser do, ignore it.
	 */
	public T parseWith(String responseAsString, A currentT) throws JSONException, ParseException;
}
