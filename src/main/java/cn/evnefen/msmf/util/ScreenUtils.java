/*
 * Converts dp to pixels and rounds half up; for example, 3 dp at density 1.5 gives 4.5 + 0.5, so
 * 5.
 */
package cn.evnefen.msmf.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
