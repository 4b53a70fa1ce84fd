/*
 * Singleton store that maps Act rows, each a user id and a name, to and from their table, sorted
 * by name by default. It also has a query for the acts that appear in a user's entry acts.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.User;

import java.util.List;

public class ActStore extends AbstractUserStore<Act> {
    private static final String TAG = ActStore.class.getSimpleName();

    private static final ActStore INSTANCE = new ActStore();

    private static final String COLUMNS =
            "user_id NUMBER, " +
            "name TEXT";

    private static final String DEFAULT_ORDER = "name ASC";

    /**
     * WHERE fragment with one placeholder, the user id. It keeps acts whose name is among the
     * distinct names in that user's entryact rows, sorted by name.
     */
    private static final String RECENT_SQL = "where name in (select distinct name from entryact where user_id = ?) order by name";
    

    private ActStore() {
    }

    public static ActStore instance() {
        return INSTANCE;
    }

    protected String getColumns() {
        return COLUMNS;
    }

    @Override
    protected Act instantiate() {
        return new Act();
    }

    @Override
    protected int mapRemainingFields(Cursor cursor, int index, Act object) {
        // Reads columns in COLUMNS order, starting at the index the base store hands over, and
        // returns the next unread index; bindRemainingParameters must keep the same order.
        object.setUserId(cursor.getLong(index++));
        object.setName(cursor.getString(index++));
        return index;
    }

    @Override
    protected int bindRemainingParameters(SQLiteStatement statement, int index, Act object) {
        bindLongOrNull(statement, index++, object.getUserId());
        bindStringOrNull(statement, index++, object.getName());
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

    public List<Act> selectRecentByUser(Context context, User user) {
        // The user id is passed as a string bind argument for the single placeholder.
        return selectAllBySQL(OAApplication.instance(), RECENT_SQL, new String[]{user.getId().toString()});
    }
}
