/*
 * Maps each user's Promotion settings to and from a per-user table through AbstractUserStore,
 * using one eager instance. mapRemainingFields and bindRemainingParameters walk COLUMNS in order
 * from the given index and return the next one. EntryStore reads two of these values from the
 * user's promotion: the multiplier in getStats and the road-sign minimum in countNoRoadSignDays.
 */
package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.Promotion;

public class PromotionStore extends AbstractUserStore<Promotion> {

	private static final String TAG = PromotionStore.class.getSimpleName();

	private static final PromotionStore INSTANCE = new PromotionStore();
	private static final String COLUMNS = "user_id NUMBER, subdomain TEXT, promotion_name TEXT, program_name TEXT, photo_path TEXT, has_recipes NUMBER, has_team_competition NUMBER, exercise_limit NUMBER, exercise_multiplier NUMBER, minimum_minutes_to_earn_road_sign NUMBER";

	@Override
	protected Promotion instantiate() {
		return new Promotion();
	}


	@Override
	protected String getColumns() {
		return COLUMNS;
	}
	@Override
	protected Boolean enableAutomaticTimestamps() {
		return false;
	}

	private PromotionStore() {
	}

	public static PromotionStore instance() {
		return INSTANCE;
	}
	@Override
	protected int mapRemainingFields(final Cursor cursor, int colIdx, final Promotion obj) {
		obj.setUserId(cursor.getLong(colIdx++));
		obj.setSubdomain(cursor.getString(colIdx++));
		obj.setPromotionName(cursor.getString(colIdx++));
		obj.setProgramName(cursor.getString(colIdx++));
		obj.setPhotoPath(cursor.getString(colIdx++));
		// For has_recipes and has_team_competition, only a stored 1 means true.
		obj.setHasRecipes(cursor.getInt(colIdx++) == 1 ? true : false);
		obj.setHasTeamCompetition(cursor.getInt(colIdx++) == 1 ? true : false);
		// exercise_limit is exposed as SingleDayExerciseLimit, and the next two columns likewise
		// use different names on the model: exercise_multiplier is Multiplier and
		// minimum_minutes_to_earn_road_sign is MinimumMinutesLow.
		obj.setSingleDayExerciseLimit(cursor.getInt(colIdx++));
		// The multiplier is the only float column. It is read with getFloat and bound with
		// bindFloatOrNull, and EntryStore.getStats divides by it.
		obj.setMultiplier(cursor.getFloat(colIdx++));
		obj.setMinimumMinutesLow(cursor.getInt(colIdx++));
		return colIdx;
	}
	@Override
	protected int bindRemainingParameters(final SQLiteStatement stmt, int colIdx, final Promotion obj) {
		bindLongOrNull(stmt, colIdx++, obj.getUserId());
		bindStringOrNull(stmt, colIdx++, obj.getSubdomain());
		bindStringOrNull(stmt, colIdx++, obj.getPromotionName());
		bindStringOrNull(stmt, colIdx++, obj.getProgramName());
		bindStringOrNull(stmt, colIdx++, obj.getPhotoPath());
		bindBoolean(stmt, colIdx++, obj.getHasRecipes());
		bindBoolean(stmt, colIdx++, obj.getHasTeamCompetition());
		bindIntegerOrNull(stmt, colIdx++, obj.getSingleDayExerciseLimit());
		// Binding follows the same column order as mapRemainingFields, ending one past
		// minimum_minutes_to_earn_road_sign.
		bindFloatOrNull(stmt, colIdx++, obj.getMultiplier());
		bindIntegerOrNull(stmt, colIdx++, obj.getMinimumMinutesLow());
		return colIdx;
	}
}
