package com.solvemex.cardclientnew.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts. Times from the server (add_time, start_time, ...) and from CalenderUtil are Unix
 * seconds; the crash log passes System.currentTimeMillis(). All use the default time zone.
 */
public class TimeUtil {

	/**
	 * Values below this are taken as seconds, larger ones as milliseconds. 10^11 seconds is in the
	 * year 5138, 10^11 milliseconds in 1973.
	 */
	private static final long SECONDS_LIMIT = 100000000000L;

	/**
	 * Formats a time with a SimpleDateFormat pattern, e.g. 1500000000 with "yyyy-MM-dd" gives
	 * "2017-07-14" (GMT+8).
	 */
	public static String intToFromatTime(long time, String format) {
		long millis = time < SECONDS_LIMIT ? time * 1000L : time;
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * Formats a date text such as the member's birthday ("1990-3-5" or "1990-03-05", anything
	 * after the date is ignored) with the given pattern. Text that is no date comes back as it
	 * was.
	 */
	public static String fromatStringTime(String time, String format) {
		Date date = parseDate(time);
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * True when the birthday holds a real date: not empty, a "year-month-day" text, and after
	 * 1900 (older years are placeholders for "not set").
	 */
	public static boolean realBirthday(String birthday) {
		Date date = parseDate(birthday);
		if (date == null) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR) > 1900;
	}

	private static Date parseDate(String time) {
		if (StringUtil.isEmpty(time)) {
			return null;
		}
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		parser.setLenient(false);
		return parser.parse(time.trim(), new ParsePosition(0));
	}
}
