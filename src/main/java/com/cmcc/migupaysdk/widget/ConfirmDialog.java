/*
 * Builds a white vertical layout in code: two centered title rows above a row with cancel and
 * confirm buttons. The title text stays empty until the title setters are called, and the button
 * labels can be replaced by resource id. Both buttons share one onClick, which dismisses the
 * dialog and then reports.
 */
package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.callback.DialogResultListener;

/**
 * 两行标题与取消、确定两个按钮的确认框：确定交回 1，取消交回 0。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private final DialogResultListener listener;
	private final TextView titleUpper;
	private final TextView titleLower;
	private final Button confirmButton;
	private final Button cancelButton;

	/**
	 * listener is required, since onClick calls it without a null check.
	 */
	public ConfirmDialog(Context context, DialogResultListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(40, 40, 40, 20);
		titleUpper = new TextView(context);
		titleLower = new TextView(context);
		for (TextView title : new TextView[] { titleUpper, titleLower }) {
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.DKGRAY);
			title.setTextSize(16);
			root.addView(title);
		}
		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		confirmButton = new Button(context);
		cancelButton.setText("取消");
		confirmButton.setText("确定");
		for (Button button : new Button[] { cancelButton, confirmButton }) {
			button.setOnClickListener(this);
			// A width of 0 with weight 1 gives each button half of the row.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * Takes a resource id rather than text, and can be called at any time after construction.
	 */
	public void setConfirmText(int resId) {
		confirmButton.setText(resId);
	}

	public void setCancelText(int resId) {
		cancelButton.setText(resId);
	}

	public void setTitleUpper(int resId) {
		titleUpper.setText(resId);
	}

	public void setTitleLower(int resId) {
		titleLower.setText(resId);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Anything other than confirmButton counts as cancel, so only the confirm button yields 1.
		listener.onResult(v == confirmButton ? 1 : 0);
	}
}
