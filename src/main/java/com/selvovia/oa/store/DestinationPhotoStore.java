/*
 * Singleton store for destination photos, with automatic timestamps turned off. Each row holds the
 * owning user and destination ids, a sequence number, a description, a photo path and a caption.
 */
package com.selvovia.oa.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvovia.core.store.AbstractUserStore;
import com.selvovia.oa.model.DestinationPhoto;

public class DestinationPhotoStore extends AbstractUserStore<DestinationPhoto> {
    private static final String TAG = DestinationPhotoStore.class.getSimpleName();

    private static final DestinationPhotoStore INSTANCE = new DestinationPhotoStore();

    private static final String COLUMNS =
            "user_id NUMBER, " +
            "destination_id NUMBER, " +
            "sequence NUMBER, " +
            "description TEXT, " +
            "photo_path TEXT, " +
            "caption TEXT";

    private DestinationPhotoStore() {
    }

    public static DestinationPhotoStore instance() {
        return INSTANCE;
    }

    protected String getColumns() {
        return COLUMNS;
    }

    @Override
    protected DestinationPhoto instantiate() {
        return new DestinationPhoto();
    }

    @Override
    protected int mapRemainingFields(Cursor cursor, int index, DestinationPhoto object) {
        // Fields are read in COLUMNS order from the index the base store supplies, and the
        // returned index points past caption.
        object.setUserId(cursor.getLong(index++));
        object.setDestinationId(cursor.getLong(index++));
        object.setSequence(cursor.getInt(index++));
        object.setDescription(cursor.getString(index++));
        object.setPhotoPath(cursor.getString(index++));
        object.setCaption(cursor.getString(index++));
        return index;
    }

    @Override
    protected int bindRemainingParameters(SQLiteStatement statement, int index, DestinationPhoto object) {
        bindLongOrNull(statement, index++, object.getUserId());
        bindLongOrNull(statement, index++, object.getDestinationId());
        // Sequence is an int on the model but goes through the long binder, so it is widened to
        // long. getSequence must be non-null for intValue to succeed.
        bindLongOrNull(statement, index++, (long) object.getSequence().intValue());
        bindStringOrNull(statement, index++, object.getDescription());
        bindStringOrNull(statement, index++, object.getPhotoPath());
        bindStringOrNull(statement, index++, object.getCaption());
        return index;
    }

    /**
     * Opts these rows out of the base store's automatic timestamp handling.
     */
    @Override
    protected Boolean enableAutomaticTimestamps() {
        return false;
    }
}
