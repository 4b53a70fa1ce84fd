/*
 * Static helpers with no shared state: millisecond intervals for staleness checks through
 * olderThan, parsing and formatting of the two date shapes, a JSON builder for the compare lists
 * that AbstractStore.selectForCompare produces, and small text helpers. Every date format object
 * is built on each call, so no SimpleDateFormat instance is ever shared between threads, which
 * that class does not support.
 */
package com.selvovia.core;

import com.selvovia.core.store.AbstractStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time intervals, the web service's date formats, and small text helpers.
 */
public class Utilities {

	/**
	 * Milliseconds, for olderThan: 3 * 60 * 1000 = 180000.
	 */
	public static final Long THREE_MINUTES = 3 * 60 * 1000L;
	public static final Long FIFTEEN_MINUTES = 15 * 60 * 1000L;
	public static final Long TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000L;

	/**
	 * Short dates (yyyy-MM-dd) are days of the local calendar; long dates are UTC timestamps.
	 */
	private static final String SHORT_DATE_FORMAT = "yyyy-MM-dd";
	private static final String LONG_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * True when more than interval milliseconds have passed since date.
	 */
	public static Boolean olderThan(Date date, Long interval) {
		// Example: a date 20 minutes old is 1200000 ms behind now, which exceeds FIFTEEN_MINUTES
		// (900000), so the result is true; a gap exactly equal to the interval gives false.
		return new Date().getTime() - date.getTime() > interval;
	}

	public static Date parseShortDateString(String date) throws ParseException {
		// Parsed in the device's default time zone, so the result is local midnight of that day;
		// Locale.US keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat(SHORT_DATE_FORMAT, Locale.US).parse(date);
	}

	public static String formatShortDate(Date date) {
		return new SimpleDateFormat(SHORT_DATE_FORMAT, Locale.US).format(date);
	}

	public static Date parseLongDateString(String date) throws ParseException {
		return longDateFormat().parse(date);
	}

	private static SimpleDateFormat longDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(LONG_DATE_FORMAT, Locale.US);
		// Without UTC the quoted 'Z' would only be matched as literal text and the time would be
		// read as local.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static String fullName(String firstName, String lastName) {
		// Java concatenation writes a null name as the text null.
		return firstName + " " + lastName;
	}

	/**
	 * Builds a compare request: {"key":[{"id":remote id,"updated_at":"long date"}, ...]}.
	 */
	public static JSONObject ListToJSON(List<AbstractStore<?>.CompareInfo> list, String key) {
		JSONArray array = new JSONArray();
		JSONObject result = new JSONObject();
		try {
			for (AbstractStore<?>.CompareInfo info : list) {
				JSONObject item = new JSONObject();
				item.put("id", info.getRemoteRowId());
				item.put("updated_at", longDateFormat().format(info.getUpdatedAt()));
				array.put(item);
			}
			result.put(key, array);
		} catch (JSONException e) {
			// put fails only for a null key
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	/**
	 * The day of the year (1 to 366) of the date in the local calendar; the server uses the same
	 * number as a recipe's "day", the day it is the recipe of the day.
	 */
	public static Integer getDayNumberFromDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st, 101st, 111th.
	 */
	public static String ordinalize(int number) {
		// The teens are checked first: 112 % 100 = 12 gives 112th, while 22 falls through to the
		// switch with 22 % 10 = 2 and gives 22nd.
		if (number % 100 >= 11 && number % 100 <= 13) {
			return number + "th";
		}
		switch (number % 10) {
			case 1:
				return number + "st";
			case 2:
				return number + "nd";
			case 3:
				return number + "rd";
			default:
				return number + "th";
		}
	}
}
