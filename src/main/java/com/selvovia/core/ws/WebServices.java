/*
 * Builds Apache HttpClient requests and executes them with connection and read timeouts. get,
 * post, put and delete create a request and add the client header to it. postEntity and putEntity
 * attach a body. postJSON and putJSON serialise a JSONObject into that body and add JSON content
 * headers. sendRequest and sendRequestWithAuth each run the request on a new client from
 * getHttpClient, and the second first adds a Basic Authorization header built from application
 * state. isNetworkAvailable is a separate connectivity check.
 */
package com.selvovia.core.ws;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.selvovia.oa.OAApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class WebServices {
	private static String TAG = "WebServices";
	
	/**
	 * Every request builder in this class calls this, so each outgoing request carries this
	 * header.
	 */
	private static void addHESHeader(HttpRequestBase request) {
		request.setHeader("X-HES-Supported-Client", "android");
	}
	
	/**
	 * Content-Type describes the body sent and Accept asks the server for a JSON reply.
	 */
	private static void addJSONHeaders(HttpRequestBase request) {
		request.setHeader("Content-Type", "application/json");
		request.setHeader("Accept", "application/json");
	}

	public static HttpGet get(String target) {
		HttpGet request = new HttpGet(target);
		Log.d(TAG+"#get", "GET "+request.getURI());
		addHESHeader(request);
		return request;
	}
	
	public static HttpPost post(String target) {
		HttpPost request = new HttpPost(target);
		addHESHeader(request);
		Log.d(TAG+"#post", "POST "+request.getURI());
		return request;
	}
	
	public static HttpPut put(String target) {
		HttpPut request = new HttpPut(target);
		addHESHeader(request);
		Log.d(TAG+"#post", "PUT "+request.getURI());
		return request;
	}
	
	public static HttpDelete delete(String target) {
		HttpDelete request = new HttpDelete(target);
		addHESHeader(request);
		Log.d(TAG+"#delete", "DELETE "+request.getURI());
		return request;
	}
	
	/**
	 * A null entity leaves the request without a body instead of failing.
	 */
	public static HttpPost postEntity(String target, HttpEntity params) {
		HttpPost request = post(target);
		if(params != null) {
			request.setEntity(params);
		}
		return request;
	}
	
	public static HttpPut putEntity(String target, HttpEntity params) {
		HttpPut request = put(target);
		if(params != null) {
			request.setEntity(params);
		}
		return request;
	}
	
	public static HttpPost postJSON(String target, JSONObject params) {
		HttpPost request;
		try {
			// StringEntity(String) encodes the text with the library's default charset and sets
			// its own content type. The JSON headers added afterwards set Content-Type explicitly.
			StringEntity entity = new StringEntity(params.toString());
			request = postEntity(target, entity);
			addJSONHeaders(request);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG+"#postJSON", "could not encode "+params.toString());
			request = null;	
		}
		return request;
	}
	
	public static HttpPut putJSON(String target, JSONObject params) {
		HttpPut request;
		try {
			StringEntity entity = new StringEntity(params.toString());
			request = putEntity(target, entity);
			addJSONHeaders(request);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG+"#postJSON", "could not encode "+params.toString());
			request = null;	
		}
		return request;
	}
	
	/**
	 * Every call gets a new client from getHttpClient, so no connections or cookies are shared
	 * between calls. The handler turns the response into the returned value.
	 */
	public static <T> T sendRequest(HttpRequestBase request, ResponseHandler<T> handler, HttpParams params) throws ClientProtocolException, IOException {
		return getHttpClient().execute(request, handler);
	}
	
	public static <T> T sendRequestWithAuth(HttpRequestBase request, ResponseHandler<T> handler, HttpParams params, Context context) throws ClientProtocolException, IOException {
		DefaultHttpClient defaultHttpClient = getHttpClient();
		// Credentials take the form "remoteUserId:deviceKey" and are Base64-encoded after
		// getBytes() with the platform default charset. For example, user 42 with device key k
		// gives the text "42:k".
		String authCode = OAApplication.instance().getRemoteUserId()+":"+OAApplication.instance().getDeviceKey();
		request.setHeader("Authorization", "Basic "+Base64.encodeBytes(authCode.getBytes()));
		return defaultHttpClient.execute(request, handler);
	}
	
	public static DefaultHttpClient getHttpClient() {
		
		DefaultHttpClient client;
		if (Build.VERSION.SDK_INT <= 8) {
		// API level 8 and below use the legacy client
			client = LegacySSLSocketFactory.getLegacyHttpClient();
		} else { 
			client = new DefaultHttpClient();
		}
		// Runs for both client kinds, so legacy clients get the same timeouts.
		applyTimeoutParams(client);
		return client;
	}
	
	/**
	 * setParams replaces the client's whole parameter set with this new one, which holds only the
	 * two timeouts below. A connect wait over 5 seconds or a read gap over 7 seconds ends the call
	 * with an IOException.
	 */
	private static void applyTimeoutParams(DefaultHttpClient client) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used. 
		int timeoutConnection = 5000; // 5 secondi
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 7000; // 7 secondi
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		client.setParams(httpParameters);
	}
	
	/**
	 * The result depends only on whether the system reports an active network entry. A null entry
	 * means no network.
	 */
	public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) OAApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
