/*
 * NO_WRAP keeps the output on one line, with none of the line breaks a header value cannot carry.
 */
package com.selvovia.core.ws;

/**
 * Base64 for the Basic authorization header, on the platform's encoder (API level 8 and up).
 */
public class Base64 {
	public static String encodeBytes(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}
}
