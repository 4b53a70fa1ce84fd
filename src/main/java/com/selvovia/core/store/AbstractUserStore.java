/*
 * Adds per-user lookups and deletes to the generic store by filtering rows on a user id column.
 * Each User overload reads user.getId() and delegates to the Long overload. That overload turns
 * the id into its decimal string and passes it to the inherited column-based select or delete
 * method. A null user or null id therefore throws NullPointerException before any query runs.
 */
package com.selvovia.core.store;

import android.content.Context;

import com.selvovia.core.model.AbstractUserRecord;
import com.selvovia.oa.model.User;

import java.util.List;

public abstract class AbstractUserStore<T extends AbstractUserRecord> extends AbstractStore<T> {

	protected final static String USER_ID_COLUMN = "user_id";
	/**
	 * Column name followed by its type, giving the string "user_id NUMBER".
	 */
	protected final static String USER_ID_COLUMN_DEFINITION = USER_ID_COLUMN+" NUMBER";
	
	public List<T> selectAllByUser(Context context, User user) {
		return selectAllByUserId(context, user.getId());
	}
	
	public List<T> selectAllByUserId(Context context, Long userId) {
		return selectAllByColumn(context, USER_ID_COLUMN, userId.toString());
	}
	
	public T selectFirstByUser(Context context, User user) {
		return selectFirstByUserId(context, user.getId());
	}
	
	public T selectFirstByUserId(Context context, Long userId) {
		return selectFirstByColumn(context, USER_ID_COLUMN, userId.toString());
	}
	
	public void deleteByUser(Context context, User user) {
		deleteByUserId(context, user.getId());
	}
	
	public void deleteByUserId(Context context, Long userId) {
		deleteByColumn(context, USER_ID_COLUMN, userId.toString());
	}
	
	/**
	 * Matches on both the remote id and the user id, so the same remote id owned by another user
	 * is not returned. Yields the local id, or null when no row matches.
	 */
	public Long selectLocalRowIdFromRemoteRowIdAndUserId(Context context, Long remoteRowId, Long userId) {
		T record = selectByColumns(context, new String[]{"remote_row_id", USER_ID_COLUMN}, new String[]{remoteRowId.toString(), userId.toString()});
		return record != null ? record.getId() : null;
	}
	
	/**
	 * Sets the user on each record in place. A null list is left alone rather than throwing.
	 */
	protected void setUser(List<T> records, User user) {
		if(records != null) {
			for(T record:records) {
				record.setUser(user);
			}
		}
	}
}
