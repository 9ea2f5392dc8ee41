package com.dalbevex.broker.util;

import java.text.DecimalFormat;

public class DoubleUtil {

	/**
	 * The amount with thousands separators and two decimals, e.g. 1234567.5 gives "1,234,567.50".
	 */
	public static String formatTosepara(double d) {
		return new DecimalFormat("#,##0.00").format(d);
	}
}
