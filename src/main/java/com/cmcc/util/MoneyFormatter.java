/*
 * Makes a new DecimalFormat on each call, so no formatter is shared between threads; for example
 * 1234.567 becomes "1,234.57".
 */
package com.cmcc.util;

import java.text.DecimalFormat;

/**
 * 金额与咪咕币数的显示：千位分隔，最多两位小数，如 1100 显示为 1,100，10.5 显示为 10.5。
 */
public final class MoneyFormatter {

	public static String format(double amount) {
		return new DecimalFormat("#,##0.##").format(amount);
	}
}
