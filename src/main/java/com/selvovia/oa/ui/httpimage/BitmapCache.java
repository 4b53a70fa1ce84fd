/*
 * Declares a string-keyed bitmap cache: load (optionally with a sample size), check existence,
 * store, invalidate one key, or clear everything.
 */
package com.selvovia.oa.ui.httpimage;

import android.graphics.Bitmap;

public interface BitmapCache
{
  public abstract Bitmap loadData(String key);

  public abstract Bitmap loadData(String key, Integer sampleSize);

  public abstract boolean exists(String key);

  public abstract void storeData(String key, Object data);

  public abstract void invalidate(String key);

  public abstract void clear();
}
