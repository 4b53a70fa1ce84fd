/*
 * Holds the registration values for one user. It is persisted through DeviceStore by the inherited
 * save, delete and refresh.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.store.DeviceStore;

/**
 * This app's registration with the web service for one user: userId is the local user, remoteUserId and key are what authenticated calls send.
 */
public class Device extends AbstractUserRecord {

	/**
	 * The server's id for the user, kept apart from the inherited local userId.
	 */
	private Long remoteUserId;
	private String key;
	private String kind;
	private String token;

	public Device() {
	}

	public Long getRemoteUserId() {
		return remoteUserId;
	}

	public void setRemoteUserId(Long remoteUserId) {
		this.remoteUserId = remoteUserId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * A typed override that returns DeviceStore.instance() as AbstractUserStore<Device>.
	 */
	@Override
	public AbstractUserStore<Device> getStore() {
		return DeviceStore.instance();
	}
}
