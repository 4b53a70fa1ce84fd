/*
 * Holds one usage event's values until they are pushed. It extends AbstractRecord directly, so it
 * has no user fields and is stored through a plain AbstractStore.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.store.MetricStore;

/**
 * A usage event kept until it is pushed to the web service.
 */
public class Metric extends AbstractRecord {

	private Long deviceId;
	private String appVersion;
	private String installKey;
	private String key;

	public Metric() {
	}

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getInstallKey() {
		return installKey;
	}

	public void setInstallKey(String installKey) {
		this.installKey = installKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns MetricStore.instance() typed as AbstractStore<Metric>, the plain store, since a
	 * Metric has no user.
	 */
	@Override
	public AbstractStore<Metric> getStore() {
		return MetricStore.instance();
	}
}
