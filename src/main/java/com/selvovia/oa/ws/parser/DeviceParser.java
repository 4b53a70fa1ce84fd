/*
 * Parses a device JSON reply into a DeviceResponse. Both interface methods go through
 * parseResponse: parse passes a new Device, and parseWith passes the caller's Device, which is
 * filled in place. The serializer reads the object under the "device" wrapper into that device,
 * and the response then carries it.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractParser;
import com.selvovia.core.ws.parser.WebServiceParser;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.ws.response.DeviceResponse;
import com.selvovia.oa.ws.serializer.DeviceSerializer;

import java.text.ParseException;

import org.json.JSONException;

public class DeviceParser extends AbstractParser implements WebServiceParser<DeviceResponse, Device> {
	private static final String TAG = "DeviceParser";
	
	private static final String WRAPPER = "device";
	
	@Override
	public DeviceResponse parse(String response) throws JSONException,ParseException {
		return parseResponse(response, new Device());
	}
	
	@Override
	public DeviceResponse parseWith(String response, Device obj) throws JSONException, ParseException {
		return parseResponse(response, obj);
	}
	
	/**
	 * Deserialization errors are not caught here and reach the caller as JSONException or
	 * ParseException.
	 */
	public static DeviceResponse parseResponse(String response, Device device) throws JSONException, ParseException{
		DeviceResponse deviceResponse = new DeviceResponse();
		DeviceSerializer.instance().deserializeInto(device, response, WRAPPER);
		deviceResponse.setDevice(device);
		
		return deviceResponse;
	}
	
	
}
