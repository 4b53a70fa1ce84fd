/*
 * Base activity that finishes itself when the Back key is released and consumes that event; every
 * other key release returns false without calling the superclass.
 */
package com.selvovia.oa.ui.utils;

import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockActivity;

public abstract class SherlockActivityWithBackButton extends SherlockActivity
{
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean result;
    if (KeyEvent.KEYCODE_BACK == keyCode)
    {
      finish();
      result = true;
    }
    else
    {
      result = false;
    }

    return result;
  }
}
