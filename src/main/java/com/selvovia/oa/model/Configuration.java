/*
 * Stored settings record that holds the install key and the current device, both by id and as a
 * lazily loaded Device. A currentDeviceId of NEW_RECORD_ID means no device. The setters keep the
 * id and the cached object in step, and save copies the object's id into the id field before
 * persisting.
 */
package com.selvovia.oa.model;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.ConfigurationStore;
import com.selvovia.oa.store.DeviceStore;

public class Configuration extends AbstractRecord {

    /**
     * Starts as NEW_RECORD_ID, meaning no device until one is set.
     */
    private Long currentDeviceId = AbstractRecord.NEW_RECORD_ID;
    private Device currentDevice;

	private String installKey;
	
    public void setInstallKey(String installKey) {
		this.installKey = installKey;
	}

	public String getInstallKey() {
		return this.installKey;
	}

    public Boolean hasCurrentDevice() {
        // Returns false only when no Device object is cached and the id is NEW_RECORD_ID. Either
        // one alone counts as having a device.
        return (currentDevice == null && currentDeviceId == AbstractRecord.NEW_RECORD_ID ? false : true);
    }

    public Device getCurrentDevice() {
        // Loads the device from DeviceStore on first access and caches it for later calls.
        if (currentDevice == null && currentDeviceId != AbstractRecord.NEW_RECORD_ID) {
            currentDevice = DeviceStore.instance().selectById(OAApplication.instance(), currentDeviceId);
        }
        return this.currentDevice;
    }
    
    public Long getCurrentDeviceId() {
    	return currentDeviceId;
    }
    
    public void setCurrentDeviceId(Long currentDeviceId) {
    	// A changed id drops the cached device, so the next getCurrentDevice loads the matching
    	// one.
    	if (this.currentDeviceId != currentDeviceId) {
    		currentDevice = null;
    	}
        this.currentDeviceId = currentDeviceId;
    }
    
    public void setCurrentDevice(Device currentDevice) {
    	// Passing null clears both the object and the id back to the no-device state.
    	if (currentDevice != null) {
    		this.currentDevice = currentDevice;
            this.currentDeviceId = currentDevice.getId();
    	} else {
    		this.currentDevice = null;
            this.currentDeviceId = AbstractRecord.NEW_RECORD_ID;
    	}
    }
    
    @Override
    public AbstractStore<Configuration> getStore() {
        return ConfigurationStore.instance();
    }
    
    @Override
    public void save() {
    	// always try to keep the correct currentDeviceId traveling into the database, whether set through the relationship here or the ID field
    	if (currentDevice != null && currentDevice.getId() != currentDeviceId) {
    		this.currentDeviceId = currentDevice.getId();
    	}
    	super.save();
    }
}
