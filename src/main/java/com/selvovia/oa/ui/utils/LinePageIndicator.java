/*
 * Sizes itself from its pager's page count and redraws when the page changes: setViewPager
 * registers this view as the pager's listener, onMeasure and onDraw read the count, and swipes or
 * setCurrentItem update mCurrentPage.
 */
package com.selvovia.oa.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selvovia.oa.R;

/**
 * Draws one short line per page of its ViewPager, centred, with the current page's line in the
 * app green and the others grey. It listens to the pager itself and passes the events on to the
 * listener set with setOnPageChangeListener.
 */
public class LinePageIndicator extends View implements PageIndicator {

	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Sizes are dp turned into pixels; at density 2 a line is 24 px long, a gap 8 px, and the
	 * stroke 6 px.
	 */
	private final float mLineWidth;
	private final float mGapWidth;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mPaintUnselected.setStrokeWidth(3 * density);
		mPaintUnselected.setColor(Color.LTGRAY);
		mPaintSelected.setStrokeWidth(3 * density);
		mPaintSelected.setColor(getResources().getColor(R.color.OlaAla_green));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = (mViewPager == null) ? 0 : mViewPager.getAdapter().getCount();
		// E.g. 3 pages at density 1 with no padding: 3 × 12 + 2 × 4 = 44 px; Math.max keeps zero
		// pages from giving a negative gap.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth);
		int height = (int) (getPaddingTop() + getPaddingBottom() + mPaintSelected.getStrokeWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float total = count * mLineWidth + (count - 1) * mGapWidth;
		// Centres the lines in the space between the paddings: a 100 px wide view with no padding
		// and 44 px of lines starts at 28.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * (mLineWidth + mGapWidth);
			canvas.drawLine(x, y, x + mLineWidth, y, (i == mCurrentPage) ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// This replaces any listener already set on the pager, which is why other code must use
		// setOnPageChangeListener here to keep getting events.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// requestLayout because the page count sets the width; invalidate to redraw the highlight.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager viewPager, int initialPosition) {
		setViewPager(viewPager);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first, since it moves the pager itself.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes reach this view here, moving the highlight before the outside listener hears of
		// it.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
