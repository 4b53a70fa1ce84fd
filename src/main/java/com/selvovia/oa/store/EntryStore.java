/*
 * Stores daily Entry rows for a user and answers questions about them. The per-row mapping follows
 * COLUMNS, with logged_on held as epoch milliseconds and flags as 1 or 0. Most queries pass a
 * WHERE fragment to the superclass helpers countBySQL and selectAllBySQL. getLoggingStartDate and
 * getStats instead run raw aggregate SQL on their own Database handle while holding the
 * AbstractStore.class lock, and they close the cursor and the database in finally. getStats also
 * calls DestinationStore and reads the user's promotion multiplier to work out how far the next
 * destination is.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.User;

import java.util.Date;
import java.util.List;

public class EntryStore extends AbstractUserStore<Entry> {

	private final static String TAG = EntryStore.class.getSimpleName();
	private final static EntryStore INSTANCE = new EntryStore();
	/**
	 * Used by getOrderByClause, so generic selects return entries from oldest to newest.
	 */
	private final static String DEFAULT_ORDER = "logged_on ASC";
	
	private final static String COLUMNS = "user_id NUMBER, " +
			"logged_on NUMBER, " +
			"is_logged NUMBER, " +
			"entry_group STRING, " +
			"exercise_minutes NUMBER, " +
			"capped_exercise_minutes NUMBER, " +
			"is_level_earned NUMBER";
	
	
	
	/**
	 * Its own ORDER BY gives newest first, and logged_on <= ? includes an entry stamped at exactly
	 * the cutoff.
	 */
	private static final String UNTIL_DATE_SQL = "where user_id = ? and logged_on <= ? order by logged_on DESC";
	
	/**
	 * Matches entries up to the cutoff that are not marked logged; a NULL is_logged counts as not
	 * logged, just like 0.
	 */
	private static final String IS_LOGGED_BEFORE_TODAY_SQL = "where user_id = ? and logged_on <= ? and (is_logged = 0 or is_logged isnull)";

	private static final String LOGGING_START_DATE_SQL = "select min(logged_on) from entry where user_id = ?";
	
	/**
	 * Days whose exercise_minutes fall below the promotion minimum passed by countNoRoadSignDays.
	 */
	private static final String NO_ROAD_SIGN_SQL = "where user_id = ? and exercise_minutes < ?";
	
	private static final String STATS_SQL = "select sum(is_level_earned), sum(exercise_minutes), avg(exercise_minutes), sum(capped_exercise_minutes) from entry where user_id = ?";
	
		

	@Override
	protected Entry instantiate() {
		return new Entry();
	}

	@Override
	protected String getColumns() {
		return COLUMNS;
	}
	

	@Override
	protected String getOrderByClause() {
		return DEFAULT_ORDER;
	}

	@Override
	protected Boolean enableAutomaticTimestamps() {
		return false;
	}

	private EntryStore() {
	}

	public static EntryStore instance() {
		return INSTANCE;
	}
	
	@Override
	protected int mapRemainingFields(final Cursor cursor, int colIdx, final Entry obj) {
		obj.setUserId(cursor.getLong(colIdx++));
		// logged_on is milliseconds since the epoch; the queries below compare it against
		// String.valueOf(date.getTime()) for the same reason.
		obj.setLoggedOn(new Date(cursor.getLong(colIdx++)));
		// Only a stored 1 gives true; 0 or any other integer gives false.
		obj.setIsLogged(cursor.getInt(colIdx++) == 1 ? true : false);
		obj.setGroup(cursor.getString(colIdx++));
		obj.setExerciseMinutes(cursor.getInt(colIdx++));
		obj.setCappedExerciseMinutes(cursor.getInt(colIdx++));
		obj.setIsLevelEarned(cursor.getInt(colIdx++) == 1 ? true : false);
		return colIdx;
	}
	
	@Override
	protected int bindRemainingParameters(final SQLiteStatement stmt, int colIdx, final Entry obj) {
		bindLongOrNull(stmt, colIdx++, obj.getUserId());
		bindDateOrNull(stmt, colIdx++, obj.getLoggedOn());
		bindBoolean(stmt, colIdx++, obj.getIsLogged());
		bindStringOrNull(stmt, colIdx++, obj.getGroup());
		bindIntegerOrNull(stmt, colIdx++, obj.getExerciseMinutes());
		bindIntegerOrNull(stmt, colIdx++, obj.getCappedExerciseMinutes());
		bindBoolean(stmt, colIdx++, obj.getIsLevelEarned());
		return colIdx;
	}
	
	public Boolean isAllDaysLogged(Context context, User user) {
		// The cutoff is the current instant, not the start of the day, so entries stamped later
		// today are not checked.
		String todayRaw = String.valueOf(new Date().getTime());
		long count = this.countBySQL(context,IS_LOGGED_BEFORE_TODAY_SQL, new String[] {
				user.getId().toString(),
				todayRaw});
		// true when no entry up to now is left unlogged, which also includes a user with no
		// entries at all.
		return count == 0 ? true : false;
	}
	public List<Entry> selectAllUntilDate(Context context, User user, Date now) {
		String nowRaw = String.valueOf(now.getTime());
		List<Entry> result = this.selectAllBySQL(context, UNTIL_DATE_SQL, new String[] {
				user.getId().toString(),
				nowRaw});
		// setUser gets the user that was passed in, applied to every entry in the result list.
		this.setUser(result, user);
		return result;
	}

	/**
	 * Uses the same AbstractStore.class monitor as getStats. min() with no GROUP BY always yields
	 * one row, which holds NULL when the user has no entries; that gives null.
	 */
	public Date getLoggingStartDate(Context context, User user) {
		synchronized(AbstractStore.class) {
			Database db = new Database(context);
			Cursor cursor = null;
			try {
				SQLiteDatabase rdb = db.getReadableDatabase();
				cursor = rdb.rawQuery(LOGGING_START_DATE_SQL, new String[] { user.getId().toString() });
				if (cursor.moveToFirst() && !cursor.isNull(0)) {
					return new Date(cursor.getLong(0));
				}
			}
			finally {
				if (cursor != null) { cursor.close(); }
				db.close();
			}
			return null;
		}
	}
	

	
	public Float[] getStats(Context context, User user) {
		// All four values start at 0 and keep that value if the cursor has no row.
		Float[] result = new Float[] { 0f, 0f, 0f, 0f };
		synchronized(AbstractStore.class) {
			Database db = new Database(context);
			Cursor cursor = null;
			try {
				
				Log.d(TAG, STATS_SQL);
				SQLiteDatabase rdb = db.getReadableDatabase();
				cursor = rdb.rawQuery(STATS_SQL.toString(), new String[] { user.getId().toString() });
				// The aggregate has no GROUP BY, so the loop runs once. The values are
				// sum(is_level_earned), sum(exercise_minutes) and avg(exercise_minutes).
				if (cursor.moveToFirst()) {
					do {
						result[0] = cursor.getFloat(0);
						result[1] = cursor.getFloat(1);
						result[2] = cursor.getFloat(2);
						// This lookup runs while the AbstractStore.class lock and this method's
						// database handle are still held.
						Destination d = DestinationStore.instance().selectNextForUser(context, user);
						if (d == null) {
							result[3] = 0f;
						} else {
							// The remaining distance is divided by the promotion multiplier and
							// rounded up. For example, a destination 125 from the start, 100
							// traveled and a multiplier of 2 give ceil(25 / 2) = 13.
							result[3] = (float) Math.ceil((d.getDistanceFromStart() - user.getDistanceTraveled()) / user.getPromotion().getMultiplier());
						}
					} while (cursor.moveToNext());
				}
			}
			finally {
				if (cursor != null) { cursor.close(); }
				db.close();
			}
			return result;
		}
	}
	
	public Long countNoRoadSignDays(Context context, User user) {
		
		// The threshold is the promotion's minimum_minutes_to_earn_road_sign value, passed as a
		// string parameter.
		return this.countBySQL(context, NO_ROAD_SIGN_SQL, new String[] {
				user.getId().toString(),
				user.getPromotion().getMinimumMinutesLow().toString()});
	}
	
	public List<Entry> selectAllWithRoadSigns(Context context, User user) {
		// The 30-minute threshold is fixed in the SQL and does not come from the promotion.
		return this.selectAllBySQL(OAApplication.instance(), "WHERE user_id = ? and exercise_minutes >= 30",
				new String[] { user.getId().toString() });
		
	}

}
