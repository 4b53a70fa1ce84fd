/*
 * Stores tips through AbstractUserStore with seven columns. It maps cursor rows to Tip objects,
 * and Tip objects to statement parameters, in the same column order. selectAllUntilToday is the
 * one custom query: it returns a user's tips dated up to the present moment, newest first. Callers
 * use the single shared instance.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.model.User;

import java.util.Date;
import java.util.List;

public class TipStore extends AbstractUserStore<Tip>  {
    private final static String TAG = TipStore.class.getSimpleName();
    private final static TipStore INSTANCE = new TipStore();
    private static final String COLUMNS =
                    "user_id NUMBER" +
                    ", title TEXT" +
                    ", content TEXT" +
                    ", summary TEXT" +
                    ", date NUMBER" +
                    ", photo_path TEXT" +
                    ", tip_group TEXT";

    @Override
    protected Tip instantiate() {
        return new Tip();
    }

    @Override
    protected String getColumns() {
        return COLUMNS;
    }
    
    @Override
    protected Boolean enableAutomaticTimestamps() {
        return false;
    }

    private TipStore() {}

    public static TipStore instance() {
        return INSTANCE;
    }

    /**
     * Reads seven columns from index i and returns i + 7; the tip_group column feeds setGroup.
     */
    protected int mapRemainingFields(Cursor cursor, int i, Tip obj) {
        obj.setUserId(cursor.getLong(i++));
        obj.setTitle(cursor.getString(i++));
        obj.setContent(cursor.getString(i++));
        obj.setSummary(cursor.getString(i++));
        // The date column is read as epoch milliseconds and wrapped in a Date.
        obj.setDate(new Date(cursor.getLong(i++)));
        obj.setPhotoPath(cursor.getString(i++));
        obj.setGroup(cursor.getString(i++));
        return i;
    }

    protected int bindRemainingParameters(SQLiteStatement s, int i, Tip obj) {
        bindLongOrNull(s, i++, obj.getUserId());
        bindStringOrNull(s, i++, obj.getTitle());
        bindStringOrNull(s, i++, obj.getContent());
        bindStringOrNull(s, i++, obj.getSummary());
        // The read side treats this column as epoch milliseconds through getLong, which is what
        // the numeric date comparison in selectAllUntilToday relies on.
        bindDateOrNull(s, i++, obj.getDate());
        bindStringOrNull(s, i++, obj.getPhotoPath());
        bindStringOrNull(s, i++, obj.getGroup());
        return i;
    }

	/**
	 * Keeps rows whose user_id is the user's id and whose date is at or before the current time in
	 * milliseconds, newest first. A tip dated one second in the future stays out until that moment
	 * passes. Both values go in as strings for the ? placeholders.
	 */
	public List<Tip> selectAllUntilToday(Context context, User user) {
		List<Tip> allTips = selectAllBySQL(OAApplication.instance(),
				"WHERE user_id = ? and date <= ? ORDER BY date DESC",
				new String[] { user.getId().toString(),
						String.valueOf(new Date().getTime()) });
		return allTips;
	}
}
