/*
 * Builds a dimmed dialog on the root context that docks at the bottom centre of the screen.
 * Gravity and size are applied in show(), just before each display.
 */
package com.melvenia.loginlib.ui;

import android.content.Context;
import android.view.Gravity;

import com.melvenia.loginsdk.util.Utils;
import com.dalretra.dm.emoji.R;

/**
 * 
 * <p>Title: BaseDialog.java</p>
 * <p>Description:统一的窗口，窗口显示在屏幕底部 </p>
 */
public class BaseDialog extends CustomDialog {

	public BaseDialog(Context context) {
		super(Utils.getRootContext(context), R.style.dm_CustomDialog);
		getWindow().getAttributes().dimAmount = 0.4f;//设置背景灰色覆盖效果
	}
	
	@Override
	public void show() {
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// -1 and -2 are the values of the MATCH_PARENT and WRAP_CONTENT layout constants.
		setLayout(-1, -2);
		super.show();
	}
}
