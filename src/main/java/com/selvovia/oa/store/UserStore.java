/*
 * Stores the app's user records through AbstractStore rather than AbstractUserStore, and its
 * columns carry no user_id. Besides profile fields, it keeps a last-update time and a success flag
 * for each synced kind: user, activities, tips, entries, destinations, teams and recipes. The
 * mapping and binding methods walk all 22 columns in COLUMNS order. selectAllWithActiveOnTop
 * reorders the loaded user list so the application's current user comes first.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.User;

import java.util.Date;
import java.util.List;

public class UserStore extends AbstractStore<User>  {
    private final static String TAG = UserStore.class.getSimpleName();
    private final static UserStore INSTANCE = new UserStore();
    /**
     * Sorts by first name, then last name, with email breaking any remaining ties.
     */
    private static final String DEFAULT_ORDER = "firstname ASC, lastname ASC, email ASC";
    /**
     * Each last_*_update time pairs with a last_*_update_succeeded flag of the same kind; both
     * groups must stay in the order mapRemainingFields reads them and bindRemainingParameters
     * binds them.
     */
    private static final String COLUMNS =
                  "team_id NUMBER" +
                 ",firstname TEXT" +
                 ",lastname TEXT" +
                 ",email TEXT" +
                 ",photo_path TEXT" +
                 ",distance_traveled NUMBER" +
                 ", needs_to_complete_eval NUMBER" +
                 ",is_opted_out_of_single_day_limit NUMBER" +
                 ",last_user_update NUMBER" +
                 ", last_activities_update NUMBER" +
                 ", last_tips_update NUMBER" +
                 ", last_entries_update NUMBER" +
                 ", last_destinations_update NUMBER" +
                 ", last_teams_update NUMBER" +
                 ", last_recipes_update NUMBER" +
                 ", last_user_update_succeeded NUMBER" +
                 ", last_activities_update_succeeded NUMBER" +
                 ", last_tips_update_succeeded NUMBER" +
                 ", last_entries_update_succeeded NUMBER" +
                 ", last_destinations_update_succeeded NUMBER" +
                 ", last_teams_update_succeeded NUMBER" +
                 ", last_recipes_update_succeeded NUMBER";

    @Override
    protected User instantiate() {
        return new User();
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

    private UserStore() {}

    public static UserStore instance() {
        return INSTANCE;
    }

    /**
     * Reads 22 columns from index i and returns i + 22, so the caller can continue from there; for
     * example i = 1 returns 23.
     */
    protected int mapRemainingFields(Cursor cursor, int i, User obj) {
        obj.setTeamId(cursor.getLong(i++));
        obj.setFirstName(cursor.getString(i++));
        obj.setLastName(cursor.getString(i++));
        obj.setEmail(cursor.getString(i++));
        obj.setPhotoPath(cursor.getString(i++));
        obj.setDistanceTraveled(cursor.getFloat(i++));
        // Only a stored 1 reads back as true; 0, or any other number, gives false.
        obj.setNeedsToCompleteEval(cursor.getInt(i++) == 1);
        obj.setIsOptOutOfSingleDayLimit(cursor.getInt(i++) == 1);
        // The seven update times are epoch milliseconds wrapped in Date objects, in the same kind
        // order as the success flags further down.
        obj.setLastUserUpdate(new Date(cursor.getLong(i++)));
        obj.setLastActivitiesUpdate(new Date(cursor.getLong(i++)));
        obj.setLastTipsUpdate(new Date(cursor.getLong(i++)));
        obj.setLastEntriesUpdate(new Date(cursor.getLong(i++)));
        obj.setLastDestinationsUpdate(new Date(cursor.getLong(i++)));
        obj.setLastTeamsUpdate(new Date(cursor.getLong(i++)));
        obj.setLastRecipesUpdate(new Date(cursor.getLong(i++)));
        obj.setLastUserUpdateSucceeded(cursor.getInt(i++) == 1);
        obj.setLastActivitiesUpdateSucceeded(cursor.getInt(i++) == 1);
        obj.setLastTipsUpdateSucceeded(cursor.getInt(i++) == 1);
        obj.setLastEntriesUpdateSucceeded(cursor.getInt(i++) == 1);
        obj.setLastDestinationsUpdateSucceeded(cursor.getInt(i++) == 1);
        obj.setLastTeamsUpdateSucceeded(cursor.getInt(i++) == 1);
        obj.setLastRecipesUpdateSucceeded(cursor.getInt(i++) == 1);
        return i;
    }

    protected int bindRemainingParameters(SQLiteStatement s, int i, User obj) {
        bindLongOrNull(s, i++, obj.getTeamId());
        bindStringOrNull(s, i++, obj.getFirstName());
        bindStringOrNull(s, i++, obj.getLastName());
        bindStringOrNull(s, i++, obj.getEmail());
        bindStringOrNull(s, i++, obj.getPhotoPath());
        bindFloatOrNull(s, i++, obj.getDistanceTraveled());
        // Flags are written with bindBoolean and read back by the == 1 test in mapRemainingFields,
        // so the two must agree on the value stored for true.
        bindBoolean(s, i++, obj.getNeedsToCompleteEval());
        bindBoolean(s, i++, obj.getIsOptedOutOfSingleDayLimit());
        bindDateOrNull(s, i++, obj.getLastUserUpdate());
        bindDateOrNull(s, i++, obj.getLastActivitiesUpdate());
        bindDateOrNull(s, i++, obj.getLastTipsUpdate());
        bindDateOrNull(s, i++, obj.getLastEntriesUpdate());
        bindDateOrNull(s, i++, obj.getLastDestinationsUpdate());
        bindDateOrNull(s, i++, obj.getLastTeamsUpdate());
        bindDateOrNull(s, i++, obj.getLastRecipesUpdate());
        bindBoolean(s, i++, obj.getLastUserUpdateSucceeded());
        bindBoolean(s, i++, obj.getLastActivitiesUpdateSucceeded());
        bindBoolean(s, i++, obj.getLastTipsUpdateSucceeded());
        bindBoolean(s, i++, obj.getLastEntriesUpdateSucceeded());
        bindBoolean(s, i++, obj.getLastDestinationsUpdateSucceeded());
        bindBoolean(s, i++, obj.getLastTeamsUpdateSucceeded());
        bindBoolean(s, i++, obj.getLastRecipesUpdateSucceeded());
        return i;
    }
    
    /**
     * Loads every user with selectAll, then moves the application's current user to the front.
     * contains and remove rely on User.equals, and remove drops only the first match. For example,
     * [Ann, Ben, Cal] with Ben current becomes [Ben, Ann, Cal]. With no current user, or one not
     * in the list, the order stays as loaded.
     */
    public List<User> selectAllWithActiveOnTop(Context context) {		
		List<User> allUsers = selectAll(context);
		User currentUser = OAApplication.instance().getCurrentUser();
		if (currentUser != null) {
			// Checking membership first keeps a current user who is missing from the list from
			// being added to it.
			if (allUsers.contains(currentUser)) {
				allUsers.remove(currentUser);
				allUsers.add(0, currentUser);
			}
		}
		return allUsers;
	}
}
