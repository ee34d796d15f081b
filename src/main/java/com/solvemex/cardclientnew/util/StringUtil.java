package com.solvemex.cardclientnew.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String checks and the number formats the screens print (money after "￥", points).
 */
public class StringUtil {

	/**
	 * True for null and for "". Blank text such as " " is not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Money text with two decimals, rounded half up, without grouping and independent of the
	 * locale, so callers may parse it back with Double.valueOf: 37.5 gives "37.50", 0.5 gives
	 * "0.50".
	 */
	public static String decimalValueOf(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Whole number text, rounded half up: 120.0 gives "120", 2.5 gives "3".
	 */
	public static String decimalNo(double value) {
		return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}
}
