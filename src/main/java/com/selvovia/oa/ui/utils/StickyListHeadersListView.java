/*
 * Adds one drawn overlay on top of a normal ListView: after the rows draw, dispatchDraw binds
 * stickyHeader to the first visible position, measures and lays it out by hand, and draws it at
 * the top or pushed above it.
 */
package com.selvovia.oa.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView for a StickyListHeadersBaseAdapter that draws the header of the top row over the
 * top of the list, so it stays in place while the rows scroll under it. When the next group's
 * header reaches it, that header pushes it up and out.
 */
public class StickyListHeadersListView extends ListView {

	// The list's own header view, bound to the top row on every draw.
	private View stickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the header covers the top row.
		super.dispatchDraw(canvas);
		StickyListHeadersBaseAdapter adapter = (StickyListHeadersBaseAdapter) getAdapter();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int position = getFirstVisiblePosition();
		stickyHeader = adapter.getHeaderView(position, stickyHeader);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The header is never added as a child, so it is measured and laid out here at the full
		// inner width and the height it needs.
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());

		int top = getPaddingTop();
		// E.g. top padding 0, header 40 px tall, next row's top at 30 px: top becomes -10, so 10
		// px of the header slide off as the next group arrives.
		if (getChildCount() > 1 && adapter.isFirstInGroup(position + 1)) {
			top = Math.min(top, getChildAt(1).getTop() - stickyHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		stickyHeader.draw(canvas);
		canvas.restore();
	}
}
