/*
 * Builds the dialog wholly in code, with no title bar and one padded TextView holding fixed text,
 * so no layout resource is involved.
 */
package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.TextView;

/**
 * 咪咕币的说明，点在支付界面咪咕币旁的图标上时弹出，点框外关闭。
 */
public class PaySelectDialog extends Dialog {

	public PaySelectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		TextView text = new TextView(context);
		text.setBackgroundColor(Color.WHITE);
		text.setTextColor(Color.DKGRAY);
		// These paddings are raw pixels and are not scaled by screen density.
		text.setPadding(24, 16, 24, 16);
		text.setText("咪咕币：1元 = 100咪咕币，充值另有赠送；赠送的咪咕币有有效期。");
		setContentView(text);
	}
}
