/*
 * Stores team-member rows through the AbstractUserStore base, which gets a blank TeamMember, the
 * column list and two converters from this class. mapRemainingFields copies a cursor row into a
 * TeamMember, and bindRemainingParameters writes one into a prepared statement. Both walk the same
 * nine fields in the order COLUMNS lists them. Callers share one object reached through
 * instance().
 */
package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.TeamMember;

public class TeamMemberStore extends AbstractUserStore<TeamMember>  {
    private final static String TAG = TeamMemberStore.class.getSimpleName();
    /**
     * Created once when the class loads; with the private constructor, instance() always hands out
     * this same object.
     */
    private final static TeamMemberStore INSTANCE = new TeamMemberStore();
    /**
     * Column names with their types; this order must match the read order in mapRemainingFields
     * and the bind order in bindRemainingParameters, or values land in the wrong fields.
     */
    private static final String COLUMNS =
                    "user_id NUMBER" +
                    ", member_user_id NUMBER" +
                    ", team_id NUMBER" +
                    ", first_name TEXT" +
                    ", last_name TEXT" +
                    ", email TEXT" +
                    ", photo_path TEXT" +
                    ", average_exercise NUMBER" +
                    ", total_goals_earned NUMBER";

    @Override
    protected TeamMember instantiate() {
        return new TeamMember();
    }

    @Override
    protected String getColumns() {
        return COLUMNS;
    }

    @Override
    protected Boolean enableAutomaticTimestamps() {
        return false;
    }

    private TeamMemberStore() {}

    public static TeamMemberStore instance() {
        return INSTANCE;
    }

    /**
     * Reads nine columns starting at index i and returns the index just past them, so the caller
     * can carry on from there; for example i = 3 reads indexes 3 to 11 and returns 12.
     */
    protected int mapRemainingFields(Cursor cursor, int i, TeamMember obj) {
        obj.setUserId(cursor.getLong(i++));
        obj.setMemberUserId(cursor.getLong(i++));
        obj.setTeamId(cursor.getLong(i++));
        obj.setFirstName(cursor.getString(i++));
        obj.setLastName(cursor.getString(i++));
        obj.setEmail(cursor.getString(i++));
        obj.setPhotoPath(cursor.getString(i++));
        obj.setAverageExercise(cursor.getFloat(i++));
        obj.setTotalGoalsEarned(cursor.getInt(i++));
        return i;
    }

    /**
     * Binds the same nine fields in the same order starting at parameter index i and returns the
     * next free index; for example i = 2 fills 2 to 10 and returns 11.
     */
    protected int bindRemainingParameters(SQLiteStatement s, int i, TeamMember obj) {
        bindLongOrNull(s, i++, obj.getUserId());
        bindLongOrNull(s, i++, obj.getMemberUserId());
        bindLongOrNull(s, i++, obj.getTeamId());
        bindStringOrNull(s, i++, obj.getFirstName());
        bindStringOrNull(s, i++, obj.getLastName());
        bindStringOrNull(s, i++, obj.getEmail());
        bindStringOrNull(s, i++, obj.getPhotoPath());
        bindFloatOrNull(s, i++, obj.getAverageExercise());
        bindIntegerOrNull(s, i++, obj.getTotalGoalsEarned());
        return i;
    }
}
