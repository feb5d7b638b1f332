/*
 * A LinearLayout with no added behaviour, used as the root of the bottom dialog. Both constructors
 * only pass through.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部对话框的根布局
 */
public class BtmDialogViewContainer extends LinearLayout {

	public BtmDialogViewContainer(Context context) {
		super(context);
	}

	public BtmDialogViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
