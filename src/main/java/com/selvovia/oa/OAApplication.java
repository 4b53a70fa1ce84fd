/*
 * Process-wide application object. onCreate stores itself in a static field, loads the single
 * Configuration row or creates one with a fresh install key, sets the cache-based BASEDIR, builds
 * the image manager, forces the overflow menu and starts RefreshService. Other code reaches the
 * configuration and the current device, user and keys through instance(), which returns null until
 * onCreate has run. trackAction turns a key into a saved Metric stamped with version, time, device
 * and install key. deleteUser removes a user's data and, if that user was active, moves the
 * configuration to another user or to no device.
 */
package com.selvovia.oa;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewConfiguration;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.core.service.RefreshService;
import com.selvovia.oa.model.Configuration;
import com.selvovia.oa.model.Metric;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ConfigurationStore;
import com.selvovia.oa.store.Database;
import com.selvovia.oa.store.UserStore;
import com.selvovia.oa.ui.httpimage.FileSystemPersistence;
import com.selvovia.oa.ui.httpimage.HttpImageManager;
import com.selvovia.oa.ws.MetricService;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.UUID;

public class OAApplication extends Application {
        
	private static final String TAG = OAApplication.class.getSimpleName();
    /**
     * Static and null until onCreate sets it to the app cache directory path.
     */
    public static String BASEDIR;

    private static OAApplication sInstance;

    private Configuration configuration;
	private HttpImageManager mHttpImageManager;

    public static OAApplication instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reaching the app through instance(), such as
        // Configuration.getCurrentDevice, works for the rest of startup.
        sInstance = this;

        reloadConfiguration(); 
        
        // On a first run the store has no configuration row, so one is created and read back
        // before getInstallKey is used below.
        if (configuration == null) {
            createConfiguration();
        }
        
        Log.d(TAG, "Using install key: "+configuration.getInstallKey());
        
        // Must be set before the FileSystemPersistence below is built from it.
        BASEDIR = this.getCacheDir().getPath();

        // Enable a custom HTTP Image loader
        mHttpImageManager = new HttpImageManager(new FileSystemPersistence(BASEDIR));
        
        // Forcibly enable the devices with a menu button to do the "new" overflow menu.
        forceOverflowMenu();

        // Start the global refresh service
        Intent refreshServiceIntent = new Intent(this, RefreshService.class);
        startService(refreshServiceIntent);
    }
    
	public HttpImageManager getHttpImageManager() {
		return this.mHttpImageManager;
	}

    /**
     * The install key is a random UUID without hyphens, so the 36-character form becomes 32 hex
     * characters. After saving, the row is read back through the store so the field holds the
     * stored record and not this local object.
     */
    public void createConfiguration() {
        Configuration c;

        c = new Configuration();
        UUID uuid = UUID.randomUUID();
        String installKey = uuid.toString().replace("-", "");
        c.setInstallKey(installKey);
        c.save();

        reloadConfiguration();
    }
    
    public void reloadConfiguration() {
        // selectFirst may return null when no row exists, which onCreate handles by calling
        // createConfiguration.
        configuration = ConfigurationStore.instance().selectFirst(this);
    }

    public Configuration getConfiguration() {
        return this.configuration;
    }
    
    
    /**
     * Needs configuration to be loaded, so it must only be called after onCreate. The version is
     * "a" plus versionName, for example "2.1" becomes "a2.1", or "a2.1-DEBUG" on a debuggable
     * build. If the package info lookup fails, the metric is still saved without a version. The
     * device id is set only when a current device exists.
     */
    public void trackAction(String key) {
    	Log.d(TAG, "action occurred: "+key);
        Metric metric = new Metric();
        
        try {
            StringBuilder version = new StringBuilder();
            version.append("a").append(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            if ( (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                version.append("-DEBUG");
            }
            metric.setAppVersion(version.toString());
        }
        catch (Exception ex) {
            Log.e(TAG, "could not set app version for metric", ex);
        }
        metric.setUpdatedAt(new Date());

        if (configuration.hasCurrentDevice()) {
            metric.setDeviceId(configuration.getCurrentDeviceId());
        }
        metric.setInstallKey(configuration.getInstallKey());
        metric.setKey(key);
        
    	metric.save();
        
    	// Called after the save so the pushed batch can include this metric.
    	MetricService.notifyPushMetrics();
    }

    /**
     * Each of these three getters returns null when the configuration has no current device.
     */
    public User getCurrentUser() {
    	return (getConfiguration().hasCurrentDevice() ? getConfiguration().getCurrentDevice().getUser() : null);
    }
    
	public String getDeviceKey() {
    	return (getConfiguration().hasCurrentDevice() ? getConfiguration().getCurrentDevice().getKey() : null);
	}

	public Long getRemoteUserId() {
    	return (getConfiguration().hasCurrentDevice() ? getConfiguration().getCurrentDevice().getRemoteUserId() : null);
	}

	/**
	 * Uses reflection to set ViewConfiguration's sHasPermanentMenuKey to false. If the field does
	 * not exist, getDeclaredField throws, and the catch leaves menu behavior unchanged.
	 */
	private void forceOverflowMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteUser(User u) {
		// Worked out before the delete, while the current device and its user can still be loaded
		// through the configuration.
		Boolean deletingActiveUser = u.equals(getCurrentUser());
		Database db = new Database(this);
		
		db.deleteAllDataForUser(this, u);
		
		if (deletingActiveUser) {
			// switch the configuration to another remaining user, or to no device at all
			User newActiveUser = UserStore.instance().selectFirst(this);
			if (newActiveUser != null) {
				getConfiguration().setCurrentDevice(newActiveUser.getDevice());
				getConfiguration().save();
				Log.d(TAG, "The new active user is "+newActiveUser.getEmail());
			} else {
				// NEW_RECORD_ID means no device, so setCurrentDeviceId drops any cached device and
				// hasCurrentDevice then returns false.
				getConfiguration().setCurrentDeviceId(AbstractRecord.NEW_RECORD_ID);
				getConfiguration().save();
				Log.d(TAG, "All users have been deleted");
			}
			// Re-reads the stored row so the in-memory configuration matches what was saved.
			reloadConfiguration();
		}
	}
}
