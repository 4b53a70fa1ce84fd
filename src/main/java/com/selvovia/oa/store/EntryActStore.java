package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.EntryAct;

public class EntryActStore extends AbstractUserStore<EntryAct> {

	private static final String TAG = EntryActStore.class.getSimpleName();
	private static final EntryActStore INSTANCE = new EntryActStore();
	private static final String COLUMNS = "user_id NUMBER, name TEXT, "
			+ "entry_id NUMBER, activity_id NUMBER, exercise NUMBER";

	@Override
	protected EntryAct instantiate() {
		return new EntryAct();
	}


	@Override
	protected String getColumns() {
		return COLUMNS;
	}
	@Override
	protected Boolean enableAutomaticTimestamps() {
		return false;
	}

	private EntryActStore() {
	}

	public static EntryActStore instance() {
		return INSTANCE;
	}
	@Override
	protected int mapRemainingFields(final Cursor cursor, int colIdx, final EntryAct obj) {
		obj.setUserId(cursor.getLong(colIdx++));
		obj.setName(cursor.getString(colIdx++));
		obj.setEntryId(cursor.getLong(colIdx++));
		// The activity_id column is carried by setActId/getActId, even though the names differ.
		obj.setActId(cursor.getLong(colIdx++));
		// exercise is read with getInt and written with bindIntegerOrNull, while the id columns
		// use long values; widening it means changing both sides.
		obj.setExercise(cursor.getInt(colIdx++));

		return colIdx;
	}
	@Override
	protected int bindRemainingParameters(final SQLiteStatement stmt, int colIdx, final EntryAct obj) {
		bindLongOrNull(stmt, colIdx++, obj.getUserId());
		bindStringOrNull(stmt, colIdx++, obj.getName());
		bindLongOrNull(stmt, colIdx++, obj.getEntryId());
		bindLongOrNull(stmt, colIdx++, obj.getActId());
		// The returned index is one past exercise, so a caller can keep binding from there.
		bindIntegerOrNull(stmt, colIdx++, obj.getExercise());
		return colIdx;
	}

}
