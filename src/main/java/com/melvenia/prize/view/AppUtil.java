/*
 * Hides the soft keyboard opened for the activity's focused view; hideSofeKeyBoard is a second
 * name for hideIme.
 */
package com.melvenia.prize.view;

import android.app.Activity;

import com.dalretra.dm.libaray.common.tool.UIUtils;

/**
 * 软键盘工具
 */
public class AppUtil {

	/**
	 * 隐藏当前焦点控件弹出的软键盘
	 */
	public static void hideIme(Activity activity) {
		UIUtils.hideSoftInput(activity.getCurrentFocus());
	}

	public static void hideSofeKeyBoard(Activity activity) {
		hideIme(activity);
	}
}
