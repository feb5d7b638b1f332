/*
 * Thin pass-through helpers: dp conversion delegates to another DensityUtil, and drawable lookup
 * goes through ResourceUtil by resource name.
 */
package com.cmcc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * dp 换算与按名称取图片
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return com.melvenia.prize.view.titlebar.DensityUtil.dip2px(context, dpValue);
	}

	/**
	 * Integer overload that widens the value to float and delegates.
	 */
	public static int dp2px(Context context, int dpValue) {
		return dip2px(context, dpValue);
	}

	/** 按名称取 drawable，名称为空或没有该图片时为 null */
	public static Drawable getDrawableByName(Context context, String name) {
		// A null name skips the lookup, and an id of 0 yields null rather than a resource lookup
		// that would fail.
		int id = name == null ? 0 : ResourceUtil.getDrawableId(context, name);
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	public static Drawable getDrawable(Context context, String name) {
		return getDrawableByName(context, name);
	}
}
