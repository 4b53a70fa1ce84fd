/*
 * Singleton store for route destinations placed by distance from the start, listed nearest first
 * by default. Two queries compare each destination's distance_from_start with the user's
 * distanceTraveled. One lists the destinations already reached, and the other finds the single
 * next one ahead.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.User;

import java.util.List;

public class DestinationStore extends AbstractUserStore<Destination> {
    private static final String TAG = DestinationStore.class.getSimpleName();

    private static final DestinationStore INSTANCE = new DestinationStore();

    private static final String COLUMNS =
            "user_id NUMBER, " +
            "name TEXT, " +
            "map_name TEXT, " +
            "map_id NUMBER, " +
            "distance_from_start NUMBER, " +
            "description TEXT, " +
            "photo_path TEXT";

    private static final String DEFAULT_ORDER = "distance_from_start ASC";

    /**
     * Reached means distance_from_start at or below the distance traveled, listed from the
     * farthest reached back toward the start. For example, destinations at 10, 25 and 40 with 25
     * traveled give 25, then 10.
     */
    private static final String VISITED_SQL = "WHERE user_id = ? and distance_from_start <= ? ORDER BY distance_from_start DESC";
    /**
     * Strictly greater, ascending, one row: in the same example the next destination is the one at
     * 40.
     */
    private static final String NEXT_SQL = "WHERE user_id = ? and distance_from_start > ? ORDER BY distance_from_start ASC LIMIT 1";

    private DestinationStore() {
    }

    public static DestinationStore instance() {
        return INSTANCE;
    }

    protected String getColumns() {
        return COLUMNS;
    }

    @Override
    protected Destination instantiate() {
        return new Destination();
    }

    @Override
    protected int mapRemainingFields(Cursor cursor, int index, Destination object) {
        object.setUserId(cursor.getLong(index++));
        object.setName(cursor.getString(index++));
        object.setMapName(cursor.getString(index++));
        object.setMapId(cursor.getLong(index++));
        // distance_from_start is read as a float to match the Float bound in
        // bindRemainingParameters.
        object.setDistanceFromStart(cursor.getFloat(index++));
        object.setDescription(cursor.getString(index++));
        object.setPhotoPath(cursor.getString(index++));
        return index;
    }

    @Override
    protected int bindRemainingParameters(SQLiteStatement statement, int index, Destination object) {
        bindLongOrNull(statement, index++, object.getUserId());
        bindStringOrNull(statement, index++, object.getName());
        bindStringOrNull(statement, index++, object.getMapName());
        bindLongOrNull(statement, index++, object.getMapId());
        bindFloatOrNull(statement, index++, object.getDistanceFromStart());
        bindStringOrNull(statement, index++, object.getDescription());
        bindStringOrNull(statement, index++, object.getPhotoPath());
        return index;
    }

    @Override
    protected String getOrderByClause() {
        return DEFAULT_ORDER;
    }

    @Override
    protected Boolean enableAutomaticTimestamps() {
        return false;
    }

    public List<Destination> selectVisitedForUser(Context context, User user) {
        // Both bind arguments are strings, the user id and the distance traveled, and both must be
        // non-null.
        return selectAllBySQL(context, VISITED_SQL, new String[]{user.getId().toString(), user.getDistanceTraveled().toString()});
    }

    public Destination selectNextForUser(Context context, User user) {
        List<Destination> destinations = selectAllBySQL(context, NEXT_SQL, new String[]{user.getId().toString(), user.getDistanceTraveled().toString()});
        // No destination beyond the distance traveled, e.g. 40 traveled in the example, yields
        // null.
        if (!destinations.isEmpty()) {
            return destinations.get(0);
        } else {
            return null;
        }
    }

}
