/*
 * Static helpers that format the current date, the first day of the month and the last moment of
 * the month as text, and format or parse dates with a caller-given pattern. Each call builds its
 * own SimpleDateFormat in the default time zone and locale.
 */
package com.brirovo.mobilemanager.util;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtil implements Serializable {
	public static String getCurrentDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	public static String formatDate(Date date, String style) {
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		return formatter.format(date);
	}

	/**
	 * The ParsePosition form of parse returns null instead of throwing when the text does not
	 * match the pattern, so callers must handle a null result.
	 */
	public static Date parseDate(String dateString, String style) {
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		return formatter.parse(dateString, new ParsePosition(0));
	}

	public static String getCurrentDateTime() {
		return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getMonthEndDateTime() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Roll changes only the day field and wraps within the month without changing the month,
		// so rolling day 1 back by one gives the last day: 1 March becomes 31 March, and 1
		// February becomes 28 or 29 February.
		cal.roll(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(cal.getTime()) + " 23:59:59";
	}

	public static String getMonthStartDate() {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(cal.getTime());
	}
}
