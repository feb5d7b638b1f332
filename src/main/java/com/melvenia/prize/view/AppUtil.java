package com.melvenia.prize.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class AppUtil {

	/**
	 * 隐藏当前焦点控件弹出的软键盘
	 */
	public static void hideIme(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideSofeKeyBoard(Activity activity) {
		hideIme(activity);
	}
}
