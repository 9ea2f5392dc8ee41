package com.dalbevex.broker.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtils {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True for null, "" and text made of blanks only.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Null for an empty text; 0 for a text that is not a number.
	 */
	public static Double strToDouble(String s) {
		if (isEmpty(s)) {
			return null;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return Double.valueOf(0);
		}
	}

	/**
	 * Null for an empty text; 0 for a text that is not a number.
	 */
	public static Integer strToInt(String s) {
		if (isEmpty(s)) {
			return null;
		}
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return Integer.valueOf(0);
		}
	}

	/**
	 * Rounds to two decimals, half up.
	 */
	public static double doubleformat(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return d;
		}
		return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Null when the text is empty or does not match the pattern.
	 */
	public static Date strToDate(String value, String pattern) {
		if (isEmpty(value)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The badge text of an unread count: "99+" above 99.
	 */
	public static String badgeNumber(int n) {
		return n > 99 ? "99+" : String.valueOf(n);
	}

	/**
	 * "星期日" .. "星期六".
	 */
	public static String getWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean istruePhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}
}
