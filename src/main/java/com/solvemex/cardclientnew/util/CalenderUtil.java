package com.solvemex.cardclientnew.util;

import java.util.Calendar;

/**
 * Date ranges for the bill and statistics screens, as Unix seconds in the default time zone.
 * First-day values are 00:00:00 of the day, last-day values 23:59:59 of the day.
 */
public class CalenderUtil {

	public static long getCurrentMonthFirstDay() {
		return getAppointFirstDay(0);
	}

	public static long getCurrentMonthLastDay() {
		return getAppointLastDay(0);
	}

	/**
	 * First moment of the month that lies monthsBack months before the current one (0 is this
	 * month, 1 the month before, -1 the next).
	 */
	public static long getAppointFirstDay(int monthsBack) {
		Calendar calendar = monthStart(monthsBack);
		return calendar.getTimeInMillis() / 1000L;
	}

	/**
	 * Last second of the month that lies monthsBack months before the current one.
	 */
	public static long getAppointLastDay(int monthsBack) {
		Calendar calendar = monthStart(monthsBack);
		calendar.add(Calendar.MONTH, 1);
		return calendar.getTimeInMillis() / 1000L - 1;
	}

	/**
	 * Start (00:00:00) of the given day. month is zero-based, as DatePicker gives it.
	 */
	public static long getStartTime(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day, 0, 0, 0);
		return calendar.getTimeInMillis() / 1000L;
	}

	/**
	 * End (23:59:59) of the given day. month is zero-based, as DatePicker gives it.
	 */
	public static long getEndTime(int year, int month, int day) {
		return getStartTime(year, month, day + 1) - 1;
	}

	private static Calendar monthStart(int monthsBack) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MONTH, -monthsBack);
		return calendar;
	}
}
