/*
 * Stores teams through AbstractUserStore, which gets a blank Team, a ten-column list and a
 * name-ascending order clause from this class. It also gets converters between cursor rows,
 * prepared statements and Team objects, and those walk the columns in the same order.
 * selectMyTeamForUser uses the base class's selectByColumns to look up the team a given user
 * belongs to. Callers share the single instance returned by instance().
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.User;

import java.util.Date;

public class TeamStore extends AbstractUserStore<Team>  {
    private final static String TAG = TeamStore.class.getSimpleName();
    private final static TeamStore INSTANCE = new TeamStore();
    /**
     * Handed out by getOrderByClause, so team lists that use it sort alphabetically by name.
     */
    private static final String DEFAULT_ORDER = "name ASC";
    private static final String COLUMNS =
                    "user_id NUMBER" +
                    ", name TEXT" +
                    ", rank_group TEXT" +
                    ", name_group TEXT" +
                    ", motto TEXT" +
                    ", rank NUMBER" +
                    ", score NUMBER" +
                    ", average_exercise NUMBER" +
                    ", average_goals_earned NUMBER" +
                    ", last_refreshed_at NUMBER";

    @Override
    protected Team instantiate() {
        return new Team();
    }

    @Override
    protected String getColumns() {
        return COLUMNS;
    }

    @Override
    protected Boolean enableAutomaticTimestamps() {
        return false;
    }

    @Override
    protected String getOrderByClause() { return DEFAULT_ORDER; }

    private TeamStore() {}

    public static TeamStore instance() {
        return INSTANCE;
    }

    /**
     * Reads ten columns from index i onward and returns i + 10; keep this order in step with
     * COLUMNS and bindRemainingParameters.
     */
    protected int mapRemainingFields(Cursor cursor, int i, Team obj) {
        obj.setUserId(cursor.getLong(i++));
        obj.setName(cursor.getString(i++));
        obj.setRankGroup(cursor.getString(i++));
        obj.setNameGroup(cursor.getString(i++));
        obj.setMotto(cursor.getString(i++));
        obj.setRank(cursor.getInt(i++));
        obj.setScore(cursor.getFloat(i++));
        obj.setAverageExercise(cursor.getFloat(i++));
        obj.setAverageGoalsEarned(cursor.getFloat(i++));
        // last_refreshed_at holds milliseconds since the epoch and is turned back into a Date
        // here; a stored 0 becomes the epoch itself.
        obj.setLastRefreshedAt(new Date(cursor.getLong(i++)));
        return i;
    }

    protected int bindRemainingParameters(SQLiteStatement s, int i, Team obj) {
        bindLongOrNull(s, i++, obj.getUserId());
        bindStringOrNull(s, i++, obj.getName());
        bindStringOrNull(s, i++, obj.getRankGroup());
        bindStringOrNull(s, i++, obj.getNameGroup());
        bindStringOrNull(s, i++, obj.getMotto());
        bindIntegerOrNull(s, i++, obj.getRank());
        bindFloatOrNull(s, i++, obj.getScore());
        bindFloatOrNull(s, i++, obj.getAverageExercise());
        bindFloatOrNull(s, i++, obj.getAverageGoalsEarned());
        // Stored as epoch milliseconds through getTime(), the same form that mapRemainingFields
        // converts back into a Date.
        bindLongOrNull(s, i++, obj.getLastRefreshedAt().getTime());
        return i;
    }

    /**
     * Returns null at once when the user has no team id. Otherwise it matches user_id against the
     * user's id and remote_row_id against the team id, both passed as strings. For example, a user
     * with id 7 and team id 42 looks up user_id "7" and remote_row_id "42".
     */
    public Team selectMyTeamForUser(Context context, User user) {
        if (user.getTeamId() != null) {
            return selectByColumns(context, new String[] {"user_id", "remote_row_id"}, new String[] {user.getId().toString(), user.getTeamId().toString()});
        } else {
            return null;
        }
    }
}
