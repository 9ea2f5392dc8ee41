package com.dalbevex.broker.util;

import java.util.Calendar;

/**
 * Date helpers.
 */
public class DateUtil {

	/**
	 * The week of the year of a day (month 1-12), weeks running Sunday to Saturday and the week of
	 * January 1st being week 1.
	 */
	public static int getNumWeekOfYear(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		c.setMinimalDaysInFirstWeek(1);
		c.clear();
		c.set(year, month - 1, day);
		return c.get(Calendar.WEEK_OF_YEAR);
	}
}
