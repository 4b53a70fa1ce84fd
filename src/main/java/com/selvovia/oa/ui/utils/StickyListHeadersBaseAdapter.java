/*
 * Row views come from the subclass's getView and getHeaderView; the final getView wraps them
 * together, and isFirstInGroup, by comparing header ids, decides which headers show.
 */
package com.selvovia.oa.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * An adapter whose rows belong to groups, each with a header. Every row is a vertical
 * LinearLayout holding the group's header view, shown only on the first row of its group, above
 * the row view. StickyListHeadersListView also uses getHeaderView to pin the header of the top row.
 */
public abstract class StickyListHeadersBaseAdapter extends BaseAdapter {

	private final Context context;

	public StickyListHeadersBaseAdapter(Context context) {
		this.context = context;
	}

	/** Rows with the same id are in one group; a group's rows must be next to each other. */
	public abstract long getHeaderId(int position);

	public abstract View getHeaderView(int position, View convertView);

	protected abstract View getView(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout wrapper = (LinearLayout) convertView;
		if (wrapper == null) {
			wrapper = new LinearLayout(context);
			wrapper.setOrientation(LinearLayout.VERTICAL);
		}
		// The children of a recycled wrapper are handed back as the convert views.
		View header = getHeaderView(position, wrapper.getChildAt(0));
		View item = getView(position, wrapper.getChildAt(1));
		// Cleared before adding back because a view can have only one parent, and the subclass may
		// return the same children it was handed.
		wrapper.removeAllViews();
		wrapper.addView(header);
		wrapper.addView(item);
		header.setVisibility(isFirstInGroup(position) ? View.VISIBLE : View.GONE);
		return wrapper;
	}

	boolean isFirstInGroup(int position) {
		// E.g. header ids 5, 5, 7 make positions 0 and 2 first in their groups; package-private so
		// the list view can call it.
		return position == 0 || getHeaderId(position) != getHeaderId(position - 1);
	}
}
