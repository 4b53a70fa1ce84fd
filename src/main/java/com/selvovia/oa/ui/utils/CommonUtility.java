/*
 * Small static helpers for the UI: date formatting, decimal rounding, a partly bold string, and a
 * dialog fragment that shows a title and message.
 */
package com.selvovia.oa.ui.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.actionbarsherlock.app.SherlockDialogFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtility {

	/**
	 * Formats the date with a SimpleDateFormat pattern in the default locale, e.g. "MMMM yyyy"
	 * gives "March 2013".
	 */
	public static String getDateTime(Date date, String pattern) {
		// A new SimpleDateFormat per call, since one instance must not be shared across threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Rounds half up to the given number of decimal places, e.g. 12.345f with 2 gives 12.35f.
	 */
	public static float Round(float value, int places) {
		// Float.toString gives the shortest decimal for the float, so rounding works on the digits
		// shown rather than the binary value; with 0 places 12.5f gives 13.0f.
		return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * Returns the text with everything after the first labelLength characters (the label) in bold,
	 * e.g. (7, "Score: 12.5") gives "Score: " plain and "12.5" bold.
	 */
	public static SpannableString getStyledString(int labelLength, String text) {
		SpannableString styled = new SpannableString(text);
		// labelLength equal to the text length gives an empty bold span; a larger one makes
		// setSpan throw.
		styled.setSpan(new StyleSpan(Typeface.BOLD), labelLength, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styled;
	}

	/**
	 * A message dialog with a title and an OK button that closes it.
	 */
	public static class MyAlertDialogFragment extends SherlockDialogFragment {

		public static MyAlertDialogFragment newInstance(String title, String message) {
			MyAlertDialogFragment fragment = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("message", message);
			// The title and message travel in the arguments, which the framework keeps when it
			// recreates the fragment, so onCreateDialog can read them again.
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity())
					.setTitle(getArguments().getString("title"))
					.setMessage(getArguments().getString("message"))
					.setPositiveButton(android.R.string.ok, null)
					.create();
		}
	}
}
