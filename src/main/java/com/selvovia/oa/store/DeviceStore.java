/*
 * Maps Device records to and from a per-user table through AbstractUserStore. The superclass gets
 * an empty object from instantiate, mapRemainingFields fills it from a cursor row, and
 * bindRemainingParameters writes its fields into a prepared statement. Both methods walk the
 * COLUMNS list in the same order, starting at the index they are given and returning the index
 * after the last column they used.
 */
package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.Device;

public class DeviceStore extends AbstractUserStore<Device> {

	private static final String TAG = DeviceStore.class.getSimpleName();
	/**
	 * One shared instance, built eagerly; the private constructor leaves instance() as the only
	 * way to reach it.
	 */
	private static final DeviceStore INSTANCE = new DeviceStore();
	private static final String COLUMNS = "user_id NUMBER, "
			+ "remote_user_id NUMBER, " + "key TEXT,"
			+ "kind TEXT,"
			+ "token TEXT";

	@Override
	protected Device instantiate() {
		return new Device();
	}


	@Override
	protected String getColumns() {
		return COLUMNS;
	}
	@Override
	protected Boolean enableAutomaticTimestamps() {
		return false;
	}

	private DeviceStore() {
	}

	public static DeviceStore instance() {
		return INSTANCE;
	}
	@Override
	protected int mapRemainingFields(final Cursor cursor, int colIdx, final Device obj) {
		// Reads go in COLUMNS order (user_id, remote_user_id, key, kind, token), so adding or
		// moving a column means changing this method, bindRemainingParameters and COLUMNS
		// together.
		obj.setUserId(cursor.getLong(colIdx++));
		obj.setRemoteUserId(cursor.getLong(colIdx++));
		obj.setKey(cursor.getString(colIdx++));
		obj.setKind(cursor.getString(colIdx++));
		obj.setToken(cursor.getString(colIdx++));
		return colIdx;
	}
	@Override
	protected int bindRemainingParameters(final SQLiteStatement stmt, int colIdx, final Device obj) {
		bindLongOrNull(stmt, colIdx++, obj.getUserId());
		bindLongOrNull(stmt, colIdx++, obj.getRemoteUserId());
		bindStringOrNull(stmt, colIdx++, obj.getKey());
		bindStringOrNull(stmt, colIdx++, obj.getKind());
		bindStringOrNull(stmt, colIdx++, obj.getToken());
		return colIdx;
	}

}
