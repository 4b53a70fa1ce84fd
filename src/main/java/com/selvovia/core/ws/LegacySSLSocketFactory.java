/*
 * Returns a new DefaultHttpClient with default settings on every call; nothing is kept or shared
 * between callers.
 */
package com.selvovia.core.ws;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HTTP client for API level 8 and below: the plain Apache client, whose default https scheme
 * those releases support.
 */
public class LegacySSLSocketFactory {
	public static DefaultHttpClient getLegacyHttpClient() {
		return new DefaultHttpClient();
	}
}
