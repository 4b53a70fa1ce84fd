/*
 * Opens the app's SQLite file through SQLiteOpenHelper at schema version 1, creating every store's
 * table on first open and applying versioned ALTER steps on upgrade. It also offers two wipes, one
 * of all tables and one of only the rows tied to a single user. Both wipes go through the stores
 * rather than raw SQL.
 */
package com.selvovia.oa.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.model.User;

public class Database extends SQLiteOpenHelper {
    private static final String TAG = "Database";
    private static final String DATABASE_NAME = "r66app.db";
    private static final int DATABASE_VERSION = 1;

    public Database(Context context) {
        // A null CursorFactory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.d(TAG, "creating database");
        // Holds the AbstractStore class lock while the tables are created, so the sequence cannot
        // interleave with other code that synchronizes on that class.
        synchronized (AbstractStore.class) {
            database.execSQL(ConfigurationStore.instance().getCreateTableStatement());
            database.execSQL(MetricStore.instance().getCreateTableStatement());
            database.execSQL(DeviceStore.instance().getCreateTableStatement());
            database.execSQL(UserStore.instance().getCreateTableStatement());
            database.execSQL(PromotionStore.instance().getCreateTableStatement());
            database.execSQL(ActStore.instance().getCreateTableStatement());
            database.execSQL(DestinationStore.instance().getCreateTableStatement());
            database.execSQL(DestinationPhotoStore.instance().getCreateTableStatement());
            database.execSQL(EntryStore.instance().getCreateTableStatement());
            database.execSQL(EntryActStore.instance().getCreateTableStatement());
            database.execSQL(TeamStore.instance().getCreateTableStatement());
            database.execSQL(TeamMemberStore.instance().getCreateTableStatement());
            database.execSQL(RecipeStore.instance().getCreateTableStatement());
            database.execSQL(TipStore.instance().getCreateTableStatement());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each step is guarded by the version range it crosses, so an upgrade runs a step only
        // when moving from below its version to at or above it, and reopening at the same version
        // runs none.
        if (oldVersion < 2 && newVersion >= 2) {
            // adds "team.last_refreshed_at" in place
            database.execSQL("ALTER TABLE team ADD last_refreshed_at NUMBER");
        }
    }

    public void deleteAll(Context context) {
        // Clears every table created in onCreate, in the same order.
        ConfigurationStore.instance().deleteAll(context);
        MetricStore.instance().deleteAll(context);
        DeviceStore.instance().deleteAll(context);
        UserStore.instance().deleteAll(context);
        PromotionStore.instance().deleteAll(context);
        ActStore.instance().deleteAll(context);
        DestinationStore.instance().deleteAll(context);
        DestinationPhotoStore.instance().deleteAll(context);
        EntryStore.instance().deleteAll(context);
        EntryActStore.instance().deleteAll(context);
        TeamStore.instance().deleteAll(context);
        TeamMemberStore.instance().deleteAll(context);
        RecipeStore.instance().deleteAll(context);
        TipStore.instance().deleteAll(context);
    }

    public void deleteAllDataForUser(Context context, User user) {
        // Clears only the stores keyed by user; configuration, metric and tip rows are left in
        // place.
        ActStore.instance().deleteByUser(context, user);
        DeviceStore.instance().deleteByUser(context, user);
        EntryActStore.instance().deleteByUser(context, user);
        EntryStore.instance().deleteByUser(context, user);
        DestinationStore.instance().deleteByUser(context, user);
        DestinationPhotoStore.instance().deleteByUser(context, user);
        PromotionStore.instance().deleteByUser(context, user);
        RecipeStore.instance().deleteByUser(context, user);
        TeamMemberStore.instance().deleteByUser(context, user);
        TeamStore.instance().deleteByUser(context, user);
        // delete the user last
        UserStore.instance().delete(context, user);
    }
}
