/*
 * Singleton store for the configuration record, an install key and the current device id. It
 * extends AbstractStore rather than AbstractUserStore, so its rows carry no user_id column.
 */
package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.model.Configuration;

public class ConfigurationStore extends AbstractStore<Configuration> {
    private static final String TAG = ConfigurationStore.class.getSimpleName();

    private static final ConfigurationStore INSTANCE = new ConfigurationStore();

    private static final String COLUMNS =
            "install_key TEXT, " +
            "current_device_id NUMBER";

    private ConfigurationStore() {
    }

    public static ConfigurationStore instance() {
        return INSTANCE;
    }

    protected String getColumns() {
        return COLUMNS;
    }

    @Override
    protected Configuration instantiate() {
        return new Configuration();
    }

    @Override
    protected int mapRemainingFields(Cursor cursor, int index, Configuration object) {
        // Column order here and in bindRemainingParameters must match COLUMNS, install_key first,
        // then current_device_id; each method returns the index after its last column.
        object.setInstallKey(cursor.getString(index++));
        object.setCurrentDeviceId(cursor.getLong(index++));
        return index;
    }

    @Override
    protected int bindRemainingParameters(SQLiteStatement statement, int index, Configuration object) {
        bindStringOrNull(statement, index++, object.getInstallKey());
        bindLongOrNull(statement, index++, object.getCurrentDeviceId());
        return index;
    }
}
