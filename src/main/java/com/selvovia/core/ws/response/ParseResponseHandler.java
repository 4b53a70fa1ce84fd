/*
 * Turns an HTTP response into a typed Response by parsing its body with a WebServiceParser,
 * optionally into an existing record. A status from 200 to 399 has its body read as UTF-8 text and
 * parsed. Any other status gets an empty instance of the configured response class, built by
 * reflection, that carries the status code and reason phrase as a WebServiceException. A parse
 * failure is logged and yields null, while a reflection failure on an error status is thrown as an
 * IOException.
 */
package com.selvovia.core.ws.response;

import android.util.Log;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.ws.parser.WebServiceParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.text.ParseException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.json.JSONException;

public class ParseResponseHandler<T extends Response, A extends AbstractRecord> implements ResponseHandler<T> {
	private static final Class<?>[] NO_CONSTRUCTOR_ARGS = {};
	private static final Object[] NO_NEW_INSTANCE_ARGS = {};

	private final WebServiceParser<T, A> parser;
	private final Class<?> responseClass;
	
	/**
	 * Null when built by the two-argument constructor; parseResponse then calls parse instead of
	 * parseWith.
	 */
	private final A withObj;

	public ParseResponseHandler(WebServiceParser<T, A> parser, Class<?> responseClass) {
		this.parser = parser;
		this.responseClass = responseClass;
		this.withObj = null;
	}

	public ParseResponseHandler(WebServiceParser<T, A> parser, Class<?> responseClass, A withObj) {
		this.parser = parser;
		this.responseClass = responseClass;
		this.withObj = withObj;
	}

	@Override
	public T handleResponse(HttpResponse response) throws IOException {
		T responseObject = null;
		// For example 200 or 304 is parsed, while 401 builds an error instance without reading the
		// body.
		if (response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 400) {
			try {
				responseObject = parseResponse(response);
			} catch (Exception e) {
				Log.e("ResponseHandler#handleResponse", "Exception encountered parsing response: ", e);
			}
		} else {
			try {
				// The response class needs a public no-argument constructor, and its instances
				// must fit T because the cast below is unchecked.
				Constructor<?> c = getResponseClass().getConstructor(NO_CONSTRUCTOR_ARGS);
				responseObject = (T) c.newInstance(NO_NEW_INSTANCE_ARGS);
				responseObject.setException(new Response.WebServiceException(String.valueOf(response.getStatusLine().getStatusCode()), response.getStatusLine().getReasonPhrase()));
			} catch (Exception e) {
				IOException ex = new IOException("" + getResponseClass().getName() + " doesn't have a constructor. Fix!");
				// Keeps the reflection exception as the cause so the real failure is not lost.
				ex.initCause(e);
				throw ex;
			}
		}
		return responseObject;
	}
	
	@SuppressWarnings("unchecked")
	private T parseResponse(HttpResponse response) throws IOException, JSONException, ParseException {
		InputStream responseContent = response.getEntity().getContent();
		String content = decodeStream(responseContent);

		// A non-null withObj is passed to parseWith so the parser can work with that record and
		// not only the text.
		return (withObj == null) ? parser.parse(content) : parser.parseWith(content, withObj);
	}

	/**
	 * Joins lines without their terminators, closes the stream even when reading fails, and
	 * returns null for a null stream.
	 */
	public String decodeStream(InputStream is) throws IOException {
		String jsonResponse = null;
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			try {
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null)
					sb.append(line);
			} finally {
				is.close();
			}

			jsonResponse = sb.toString();
		}
		return jsonResponse;
	}	
	
	public Class<?> getResponseClass() {
		return responseClass;
	}

}
