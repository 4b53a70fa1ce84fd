/*
 * Maps Metric records, with device id, app version, install key and key, to and from a table
 * through AbstractStore. This class is not a per-user store and does not override
 * enableAutomaticTimestamps. Reads and binds follow COLUMNS order from the given index and return
 * the next index. The single eager instance is reached through instance().
 */
package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.model.Metric;

public class MetricStore extends AbstractStore<Metric> {

	private static final String TAG = MetricStore.class.getSimpleName();
	private static final MetricStore INSTANCE = new MetricStore();
	private static final String COLUMNS = "device_id NUMBER,app_version TEXT,install_key TEXT,key TEXT";

	@Override
	protected Metric instantiate() {
		return new Metric();
	}


	@Override
	protected String getColumns() {
		return COLUMNS;
	}

	private MetricStore() {
	}

	public static MetricStore instance() {
		return INSTANCE;
	}
	@Override
	protected int mapRemainingFields(final Cursor cursor, int colIdx, final Metric obj) {
		obj.setDeviceId(cursor.getLong(colIdx++));
		obj.setAppVersion(cursor.getString(colIdx++));
		obj.setInstallKey(cursor.getString(colIdx++));
		// The last column read is key; the returned index is one past it.
		obj.setKey(cursor.getString(colIdx++));
		return colIdx;
	}
	@Override
	protected int bindRemainingParameters(final SQLiteStatement stmt, int colIdx, final Metric obj) {
		// The binding order must stay the same as the read order in mapRemainingFields and the
		// column order in COLUMNS.
		bindLongOrNull(stmt, colIdx++, obj.getDeviceId());
		bindStringOrNull(stmt, colIdx++, obj.getAppVersion());
		bindStringOrNull(stmt, colIdx++, obj.getInstallKey());
		bindStringOrNull(stmt, colIdx++, obj.getKey());
		return colIdx;
	}

}
