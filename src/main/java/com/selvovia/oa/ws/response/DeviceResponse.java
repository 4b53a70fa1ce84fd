/*
 * Response holder carrying one Device through a plain field with a getter and setter.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.ws.response.Response;
import com.selvovia.oa.model.Device;

public class DeviceResponse extends Response {
	private Device device;
	
	public void setDevice(Device device) {
		this.device = device;
	}
	
	public Device getDevice() {
		return this.device;
	}
}
