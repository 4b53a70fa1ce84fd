package com.selvovia.oa.ui.httpimage;

import android.graphics.Bitmap;

/**
 * Entries are keyed by string. storeData accepts any Object, but both loadData overloads return a
 * Bitmap.
 */
public interface BitmapCache
{
  public abstract Bitmap loadData(String paramString);

  public abstract Bitmap loadData(String paramString, Integer paramInteger);

  public abstract boolean exists(String paramString);

  public abstract void storeData(String paramString, Object paramObject);

  public abstract void invalidate(String paramString);

  public abstract void clear();
}
