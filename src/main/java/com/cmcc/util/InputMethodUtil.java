/*
 * Gives a view focus and then asks the input method service to show the soft keyboard for it with
 * SHOW_IMPLICIT.
 */
package com.cmcc.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 让输入框取得焦点并弹出软键盘。
 */
public final class InputMethodUtil {

	public static void showSoftInput(View view) {
		view.requestFocus();
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
