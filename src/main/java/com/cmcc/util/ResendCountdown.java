/*
 * A 60-second countdown, ticking once a second, that keeps a button disabled and shows the seconds
 * left followed by the given text. When it ends it enables the button and calls an optional
 * listener. Call start() to begin.
 */
package com.cmcc.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 重新获取验证码的 60 秒倒计时：按钮不可点，显示剩余秒数加给定文字；结束后按钮可点，通知监听者。
 */
public class ResendCountdown extends CountDownTimer {

	public interface CountdownListener {
		void onCountdownFinished();
	}

	private final Button button;
	private final String text;
	/**
	 * Optional; it can be set or replaced at any time before the countdown finishes.
	 */
	private CountdownListener listener;

	public ResendCountdown(Button button, String text) {
		// 60000 ms in all, ticking every 1000 ms.
		super(60000, 1000);
		this.button = button;
		this.text = text;
	}

	public void setCountdownListener(CountdownListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Adding 999 rounds up, so 59001 ms shows 60 and 1 ms shows 1; plain division would show 0
		// before the end.
		button.setText((millisUntilFinished + 999) / 1000 + text);
	}

	@Override
	public void onFinish() {
		// onFinish leaves the last count on the button; the listener can reset the text.
		button.setEnabled(true);
		if (listener != null) {
			listener.onCountdownFinished();
		}
	}
}
