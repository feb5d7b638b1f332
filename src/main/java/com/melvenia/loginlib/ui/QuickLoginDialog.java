/*
 * Shows a login-in-progress dialog with a progress bar and a randomly chosen tip. show starts a
 * background thread that raises the progress once per second. It posts a message to a Handler,
 * which updates the views and picks a new tip. dismiss clears the loop flag so the thread stops.
 * The Cancel button and the Back key both go to the caller's listener rather than closing the
 * dialog directly.
 */
package com.melvenia.loginlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.loginlib.LoginService;
import com.dalretra.dm.emoji.R;

import java.util.Random;

/**
 * 快速登录弹窗
 * 
 *
 */
public class QuickLoginDialog {

	private Dialog dialog;

	private ProgressBar progessBar;

	private TextView tvWelcomeWord;
	private String[] welcomeStrings;
	private Random random;

	// 进度条更新消息
	private static final int progressUpdate = 100;

	private Context context;

	/**
	 * Loop condition for the progress thread. It is set true in show and false in dismiss.
	 */
	private boolean updata = false;

	/**
	 * Written by the worker thread and read when the handler applies a tick. show does not reset
	 * it, so a second show continues from the previous value.
	 */
	private int progress = 0;

	private View.OnClickListener cancleCLickListener;

	public QuickLoginDialog(Context context,
			View.OnClickListener cancleCLickListener) {
		super();
		this.context = context;
		this.cancleCLickListener = cancleCLickListener;
		this.progress = 0;
		initView();
	}

	private void initView() {
		random = new Random(System.currentTimeMillis());
		welcomeStrings = LoginService.getLoginTips();

		View view = LinearLayout.inflate(context,
				R.layout.dm_dialog_login, null);
		progessBar = (ProgressBar) view.findViewById(R.id.dm_quick_progress);
		tvWelcomeWord = (TextView) view.findViewById(R.id.dm_welcome_word);
		// The index always falls in 0 to length-1. For example, nextInt -7 with 3 tips gives 7 % 3
		// = 1. An empty tips array makes the modulo throw ArithmeticException.
		tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt())
				% welcomeStrings.length]);

		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle("登录中,请稍候...");
		dialog.setNegativeButton("取消登录",
				new CustomDialog.OnDialogButtonClick() {

					@Override
					public void onClick(CustomDialog dialog, View view,
							int which) {
						// With a null listener the button does nothing, and the dialog stays open
						// until dismiss is called.
						if (cancleCLickListener != null) {
							cancleCLickListener.onClick(view);
						}
					}
				});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Checking for a repeat count of 0 makes a held Back key fire the listener only
				// once. Returning true consumes the event, so the system never cancels the dialog
				// itself.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (cancleCLickListener != null) {
						cancleCLickListener.onClick(null);
					}
					return true;
				} else {
					return false;
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		this.dialog = dialog;
	}
	
	/**
	 * The replaced array is also used by every later setProgress tick.
	 */
	public void setLoginTips(String[] strs) {
		welcomeStrings = strs;
		if (null != tvWelcomeWord) {
			tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt())
			                                     % welcomeStrings.length]);
		}
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
			updata = true;
			new Thread(new Runnable() {

				public void run() {
					try {
						while (updata) {
							// Progress goes 10, 20 and so on, reaching 90 after nine ticks and
							// staying there. A message is still posted each second, so the tip
							// keeps changing.
							if (progress < 90) {
								progress = progress + 10;
							}
							Message msg = mHandler
									.obtainMessage();
							msg.what = progressUpdate;
							mHandler.sendMessage(msg);
							Thread.sleep(1000);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public void dismiss() {
		// The loop sees the cleared flag only after its current one-second sleep, so one more tick
		// may still reach the handler.
		updata = false;
		if (dialog != null) {
			dialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * A Handler built with no arguments runs handleMessage on the Looper of the thread that
	 * created this object. That is normally the UI thread, which is required because setProgress
	 * touches views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case progressUpdate:
				setProgress(progress);
				break;
			}
		}
	};

	public void setProgress(int p) {
		progessBar.setProgress(p);
		tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt())
				% welcomeStrings.length]);
	}
}
