/*
 * Converts dp to pixels, rounding by adding 0.5: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.melvenia.prize.view.titlebar;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
