package com.selvovia.oa.ui.utils;

import android.support.v4.view.ViewPager;

/**
 * Implementations receive page-change callbacks themselves and are attached to a pager through
 * setViewPager.
 */
public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager paramViewPager);

  public abstract void setViewPager(ViewPager paramViewPager, int paramInt);

  public abstract void setCurrentItem(int paramInt);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener);

  public abstract void notifyDataSetChanged();
}
