/*
 * Maps records to rows through statements built from the common columns plus the names parsed out
 * of getColumns(), so getColumns(), mapRemainingFields and bindRemainingParameters must list the
 * same columns in the same order. Reads go through query, which fills new objects or a refresh
 * target. Writes go through save, which batches inserts and updates in one transaction. Every
 * public call takes the same class-wide lock, so the stores of all tables run one at a time.
 */
package com.selvovia.core.store;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.selvovia.core.model.AbstractRecord;
import com.selvovia.oa.store.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One SQLite table per store, named after the record class in lower case. Every table starts with
 * the columns id, remote_row_id, created_at and updated_at (dates as epoch milliseconds), followed
 * by the store's own getColumns(). Each call opens the Database and holds the AbstractStore class
 * lock while it works. Values are always passed as parameters.
 */
public abstract class AbstractStore<T extends AbstractRecord> {

	/**
	 * id is INTEGER PRIMARY KEY, so it is the SQLite rowid, and an insert that omits it gets the
	 * next one assigned.
	 */
	private static final String COMMON_COLUMNS = "id INTEGER PRIMARY KEY, remote_row_id NUMBER, created_at NUMBER, updated_at NUMBER";
	/**
	 * This order fixes the cursor indexes 0 to 3 that query reads.
	 */
	private static final String COMMON_COLUMN_NAMES = "id, remote_row_id, created_at, updated_at";

	private String tableName;
	private String[] columnNames;

	protected abstract T instantiate();

	/**
	 * The store's own column definitions, after the common ones, e.g. "user_id NUMBER, name TEXT".
	 */
	protected abstract String getColumns();

	/**
	 * Reads the store's own columns in getColumns() order, starting at cursor index 4 (after the
	 * common columns). Returns the next unread index.
	 */
	protected abstract int mapRemainingFields(Cursor cursor, int index, T object);

	/**
	 * Binds the store's own columns in getColumns() order, starting at parameter 4 (after
	 * remote_row_id, created_at and updated_at). Returns the next free index.
	 */
	protected abstract int bindRemainingParameters(SQLiteStatement statement, int index, T object);

	/**
	 * ORDER BY clause for selects, or null for none.
	 */
	protected String getOrderByClause() {
		return null;
	}

	/**
	 * When true, save stamps updated_at each time and created_at when missing. When false, the
	 * record's own (the server's) timestamps are kept and only missing ones are filled.
	 */
	protected Boolean enableAutomaticTimestamps() {
		return true;
	}

	public String getCreateTableStatement() {
		// Example: a store of Act whose getColumns() returns "user_id NUMBER, name TEXT" gives
		// CREATE TABLE act (id INTEGER PRIMARY KEY, remote_row_id NUMBER, created_at NUMBER,
		// updated_at NUMBER, user_id NUMBER, name TEXT).
		return "CREATE TABLE " + getTableName() + " (" + COMMON_COLUMNS + ", " + getColumns() + ")";
	}

	protected void bindStringOrNull(SQLiteStatement statement, int index, String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}

	protected void bindLongOrNull(SQLiteStatement statement, int index, Long value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindLong(index, value);
		}
	}

	protected void bindIntegerOrNull(SQLiteStatement statement, int index, Integer value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindLong(index, value);
		}
	}

	protected void bindFloatOrNull(SQLiteStatement statement, int index, Float value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindDouble(index, value);
		}
	}

	protected void bindDateOrNull(SQLiteStatement statement, int index, Date value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindLong(index, value.getTime());
		}
	}

	/**
	 * Stores 1 for true, 0 for false or null.
	 */
	protected void bindBoolean(SQLiteStatement statement, int index, Boolean value) {
		// A null therefore reads back as false.
		statement.bindLong(index, Boolean.TRUE.equals(value) ? 1 : 0);
	}

	public T selectById(Context context, Long id) {
		// Returns null when no row has the id; the id itself must not be null.
		return first(query(context, getSelectStatement() + " WHERE id = ?", new String[] { id.toString() }, null));
	}

	public T selectFirst(Context context) {
		return first(query(context, getSelectStatement() + getOrderBy() + " LIMIT 1", null, null));
	}

	public List<T> selectAll(Context context) {
		return query(context, getSelectStatement() + getOrderBy(), null, null);
	}

	public T selectByColumn(Context context, String column, String value) {
		return selectByColumns(context, new String[] { column }, new String[] { value });
	}

	public T selectFirstByColumn(Context context, String column, String value) {
		return selectByColumn(context, column, value);
	}

	public List<T> selectAllByColumn(Context context, String column, String value) {
		// The value binds as a string. SQLite applies a NUMBER column's numeric affinity in the
		// comparison, so "7" matches a stored 7.
		return query(context, getSelectStatement() + " " + getWhereClause(new String[] { column }) + getOrderBy(), new String[] { value }, null);
	}

	/**
	 * The first record, in the default order, whose columns all equal the given values.
	 */
	public T selectByColumns(Context context, String[] columns, String[] values) {
		// columns and values pair up by position and must have the same length.
		return first(query(context, getSelectStatement() + " " + getWhereClause(columns) + getOrderBy() + " LIMIT 1", values, null));
	}

	/**
	 * Runs the table's select followed by the given clause, e.g. "WHERE user_id = ? ORDER BY name".
	 */
	public List<T> selectAllBySQL(Context context, String sql, String[] args) {
		// The default ORDER BY is not added here; sql must carry its own if one is needed.
		return query(context, getSelectStatement() + " " + sql, args, null);
	}

	public Long count(Context context) {
		return countBySQL(context, "", null);
	}

	public Long countByColumn(Context context, String column, String value) {
		return countByColumns(context, new String[] { column }, new String[] { value });
	}

	public Long countByColumns(Context context, String[] columns, String[] values) {
		// Example: columns user_id and name give SELECT COUNT(*) FROM act WHERE user_id = ? AND
		// name = ?, with no ORDER BY.
		return countBySQL(context, getWhereClause(columns), values);
	}

	/**
	 * Counts the table's rows that match the given clause, e.g. "WHERE user_id = ?".
	 */
	public Long countBySQL(Context context, String sql, String[] args) {
		synchronized (AbstractStore.class) {
			Database db = new Database(context);
			try {
				return DatabaseUtils.longForQuery(db.getReadableDatabase(), "SELECT COUNT(*) FROM " + getTableName() + " " + sql, args);
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Reloads the object's fields from its row.
	 */
	public void refresh(Context context, T object) {
		// If the row is gone, nothing is mapped and the object keeps its current fields.
		query(context, getSelectStatement() + " WHERE id = ?", new String[] { object.getId().toString() }, object);
	}

	public void save(Context context, T object) {
		save(context, Collections.singletonList(object));
	}

	/**
	 * Inserts the new records, setting their ids in place, and updates the others, in one
	 * transaction.
	 */
	public void save(Context context, List<T> objects) {
		// Both statements are compiled once and rebound for each object, so
		// bindRemainingParameters must bind every own column each time, or a previous object's
		// value stays bound.
		synchronized (AbstractStore.class) {
			Database db = new Database(context);
			try {
				SQLiteDatabase wdb = db.getWritableDatabase();
				SQLiteStatement insert = wdb.compileStatement(getInsertStatement());
				SQLiteStatement update = wdb.compileStatement(getUpdateStatement());
				wdb.beginTransaction();
				try {
					// One timestamp serves the whole batch, so records saved together share
					// created_at and updated_at wherever they are stamped.
					Date now = new Date();
					for (T object : objects) {
						if (object.getCreatedAt() == null) {
							object.setCreatedAt(now);
						}
						if (enableAutomaticTimestamps() || object.getUpdatedAt() == null) {
							object.setUpdatedAt(now);
						}
						if (object.isNew()) {
							bindRemainingParameters(insert, bindCommonParameters(insert, object), object);
							// executeInsert returns the new rowid, which is the id column. Once it
							// is set, isNew is false and a later save updates the row.
							object.setId(insert.executeInsert());
						} else {
							// id binds after the own columns. With two own columns, parameters 1
							// to 3 are common, 4 and 5 are own, and 6 is the WHERE id.
							update.bindLong(bindRemainingParameters(update, bindCommonParameters(update, object), object), object.getId());
							update.executeUpdateDelete();
						}
					}
					// Without this mark, endTransaction rolls everything back. It also does so
					// after an exception, though ids already set on earlier objects in memory stay
					// set.
					wdb.setTransactionSuccessful();
				} finally {
					wdb.endTransaction();
				}
			} finally {
				db.close();
			}
		}
	}

	public void delete(Context context, T object) {
		delete(context, Collections.singletonList(object));
	}

	public void delete(Context context, List<T> objects) {
		synchronized (AbstractStore.class) {
			Database db = new Database(context);
			try {
				SQLiteDatabase wdb = db.getWritableDatabase();
				for (T object : objects) {
					// Each row is deleted on its own, outside any transaction; an object whose id
					// is null throws here.
					wdb.delete(getTableName(), "id = ?", new String[] { object.getId().toString() });
				}
			} finally {
				db.close();
			}
		}
	}

	public void deleteByColumn(Context context, String column, String value) {
		// column goes into the SQL text, so it must be one of the table's column names.
		deleteWhere(context, column + " = ?", new String[] { value });
	}

	public void deleteAll(Context context) {
		// A null where clause makes SQLiteDatabase.delete remove every row.
		deleteWhere(context, null, null);
	}

	/**
	 * The remote id and updated_at of every row of the user that has a remote id.
	 */
	public List<CompareInfo> selectForCompare(Long userId, Context context) {
		List<CompareInfo> result = new ArrayList<CompareInfo>();
		// Needs a table with a user_id column. Rows that have no remote id are left out, and each
		// row is fully loaded although only two fields are used.
		for (T object : selectAllBySQL(context, "WHERE user_id = ? AND remote_row_id IS NOT NULL", new String[] { userId.toString() })) {
			result.add(new CompareInfo(object.getRemoteRowId(), object.getUpdatedAt()));
		}
		return result;
	}

	/**
	 * What the server needs to tell which records are new, updated or deleted.
	 */
	public class CompareInfo {
		/**
		 * CompareInfo is an inner class, so creating one needs a store instance; hence the
		 * AbstractStore<?>.CompareInfo type in Utilities.ListToJSON.
		 */
		private Long remoteRowId;
		private Date updatedAt;

		public CompareInfo(Long remoteRowId, Date updatedAt) {
			this.remoteRowId = remoteRowId;
			this.updatedAt = updatedAt;
		}

		public Long getRemoteRowId() {
			return remoteRowId;
		}

		public Date getUpdatedAt() {
			return updatedAt;
		}
	}

	private String getTableName() {
		if (tableName == null) {
			// instantiate is called only for the class of its result, so DestinationPhoto gives
			// destinationphoto. Locale.US keeps the lowercasing the same under every device
			// locale.
			tableName = instantiate().getClass().getSimpleName().toLowerCase(Locale.US);
		}
		return tableName;
	}

	/**
	 * The names of the store's own columns: the first word of each definition in getColumns().
	 */
	private String[] getColumnNames() {
		if (columnNames == null) {
			// Example: "user_id NUMBER, name TEXT" splits into "user_id NUMBER" and " name TEXT",
			// which trim and split down to user_id and name. Each definition must start with its
			// name and hold no comma of its own.
			String[] definitions = getColumns().split(",");
			columnNames = new String[definitions.length];
			for (int i = 0; i < definitions.length; i++) {
				columnNames[i] = definitions[i].trim().split("\\s+")[0];
			}
		}
		return columnNames;
	}

	private String getSelectStatement() {
		// Example: SELECT id, remote_row_id, created_at, updated_at, user_id, name FROM act.
		return "SELECT " + COMMON_COLUMN_NAMES + ", " + TextUtils.join(", ", getColumnNames()) + " FROM " + getTableName();
	}

	private String getInsertStatement() {
		// id is left out so that SQLite assigns it; with two own columns there are 2 + 3 = 5
		// placeholders.
		return "INSERT INTO " + getTableName() + " (remote_row_id, created_at, updated_at, " + TextUtils.join(", ", getColumnNames())
				+ ") VALUES (" + TextUtils.join(", ", Collections.nCopies(getColumnNames().length + 3, "?")) + ")";
	}

	private String getUpdateStatement() {
		// Joining user_id and name gives SET remote_row_id = ?, created_at = ?, updated_at = ?,
		// user_id = ?, name = ? WHERE id = ?.
		return "UPDATE " + getTableName() + " SET remote_row_id = ?, created_at = ?, updated_at = ?, " + TextUtils.join(" = ?, ", getColumnNames())
				+ " = ? WHERE id = ?";
	}

	private String getWhereClause(String[] columns) {
		return "WHERE " + TextUtils.join(" = ? AND ", columns) + " = ?";
	}

	private String getOrderBy() {
		// The leading space lets callers append the result straight after the table name or the
		// WHERE clause.
		return getOrderByClause() != null ? " ORDER BY " + getOrderByClause() : "";
	}

	private int bindCommonParameters(SQLiteStatement statement, T object) {
		bindLongOrNull(statement, 1, object.getRemoteRowId());
		bindDateOrNull(statement, 2, object.getCreatedAt());
		bindDateOrNull(statement, 3, object.getUpdatedAt());
		// Statement parameters are 1-based, and 4 is the first index free for the store's own
		// columns.
		return 4;
	}

	/**
	 * Maps each row into a new record, or into target when one is given.
	 */
	private List<T> query(Context context, String sql, String[] args, T target) {
		List<T> result = new ArrayList<T>();
		synchronized (AbstractStore.class) {
			Database db = new Database(context);
			Cursor cursor = null;
			try {
				// args bind as strings; null is for SQL without placeholders.
				cursor = db.getReadableDatabase().rawQuery(sql, args);
				while (cursor.moveToNext()) {
					// With a target, every matched row writes into that one object; a lookup by id
					// matches at most one row.
					T object = target != null ? target : instantiate();
					object.setId(cursor.getLong(0));
					// isNull keeps a missing value null instead of the 0 that getLong would
					// return.
					object.setRemoteRowId(cursor.isNull(1) ? null : cursor.getLong(1));
					object.setCreatedAt(cursor.isNull(2) ? null : new Date(cursor.getLong(2)));
					object.setUpdatedAt(cursor.isNull(3) ? null : new Date(cursor.getLong(3)));
					mapRemainingFields(cursor, 4, object);
					result.add(object);
				}
			} finally {
				// The cursor is closed before the database that produced it.
				if (cursor != null) { cursor.close(); }
				db.close();
			}
		}
		return result;
	}

	private T first(List<T> objects) {
		return objects.isEmpty() ? null : objects.get(0);
	}

	private void deleteWhere(Context context, String whereClause, String[] args) {
		synchronized (AbstractStore.class) {
			Database db = new Database(context);
			try {
				db.getWritableDatabase().delete(getTableName(), whereClause, args);
			} finally {
				db.close();
			}
		}
	}
}
