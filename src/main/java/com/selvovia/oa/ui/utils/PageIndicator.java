/*
 * Contract for a page indicator that listens to ViewPager page changes, binds to a pager
 * (optionally at a starting position), forwards page events to another listener and refreshes when
 * data changes.
 */
package com.selvovia.oa.ui.utils;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager viewPager);

  public abstract void setViewPager(ViewPager viewPager, int initialPosition);

  public abstract void setCurrentItem(int item);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public abstract void notifyDataSetChanged();
}
