/*
 * Looks up resource ids by type and name through the login SDK's ResourceUtil. It reads styleable
 * values by reflection, because they are static fields of R$styleable rather than resources.
 */
package com.cmcc.util;

import android.content.Context;

/**
 * 按名称查找资源 id（布局、控件、字符串、颜色、图片与 styleable）
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		// Each getter passes its type name ("layout", "id", "string", "color", "drawable") to the
		// same lookup.
		return com.melvenia.loginsdk.util.ResourceUtil.getResourceId(context, "layout", name);
	}

	public static int getId(Context context, String name) {
		return com.melvenia.loginsdk.util.ResourceUtil.getResourceId(context, "id", name);
	}

	public static int getStringId(Context context, String name) {
		return com.melvenia.loginsdk.util.ResourceUtil.getResourceId(context, "string", name);
	}

	public static int getColorId(Context context, String name) {
		return com.melvenia.loginsdk.util.ResourceUtil.getResourceId(context, "color", name);
	}

	public static int getDrawableId(Context context, String name) {
		return com.melvenia.loginsdk.util.ResourceUtil.getResourceId(context, "drawable", name);
	}

	/** styleable 不是资源，只能从 R.styleable 的字段读取 */
	public static int[] getStyleableArray(Context context, String name) {
		// Only for array fields; an int field here throws ClassCastException.
		return (int[]) styleableField(context, name);
	}

	public static int getStyleable(Context context, String name) {
		// Only for int index fields, which reflection returns boxed as Integer.
		return (Integer) styleableField(context, name);
	}

	private static Object styleableField(Context context, String name) {
		try {
			// The R class is looked for under the context's package name, so it must be the
			// package that holds R; get(null) works because the field is static.
			return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
		} catch (Exception e) {
			// A missing class or field, or any other reflection error, becomes an
			// IllegalArgumentException naming the styleable.
			throw new IllegalArgumentException("styleable " + name, e);
		}
	}
}
