/*
 * A WebView subclass whose loadData percent-escapes some characters in the content before handing
 * it to the platform implementation; every other character is copied unchanged.
 */
package com.selvovia.oa.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BuglessWebView extends WebView
{
  public BuglessWebView(Context context)
  {
    super(context);
  }

  public BuglessWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public BuglessWebView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void loadData(String data, String mimeType, String encoding)
  {
    // Only the content string is rewritten; the mime type and encoding are passed through as
    // given.
    super.loadData(solveBug(data), mimeType, encoding);
  }

  // Percent-encodes the characters that loadData does not handle in raw content.
  private String solveBug(String data)
  {
    // The extra 100 characters of capacity leave room for escapes, since each escaped character
    // grows by two: "50%" (3 chars) becomes "50%25" (5 chars).
    StringBuilder sb = new StringBuilder(100 + data.length());
    char[] charArray = data.toCharArray();
    for (int i = 0; i < charArray.length; i++)
    {
      char ch = data.charAt(i);
      switch (ch)
      {
      // The percent sign is itself escaped, so a sequence already in the content such as "%20"
      // reaches loadData as "%2520".
      case '%':
        sb.append("%25");
        break;
      case '#':
        sb.append("%23");
        break;
      case '\'':
        sb.append("%27");
        break;
      default:
        sb.append(ch);
      }

    }

    return sb.toString();
  }
}
