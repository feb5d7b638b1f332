/*
 * Turns the system's close-system-dialogs broadcast into home-key callbacks. startListen registers
 * a receiver that reads the broadcast's reason extra. For homekey it calls the listener's pressed
 * method, and for recentapps its long-pressed method.
 */
package cn.evnefen.msmf.jiekou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * Home键监听（系统关闭对话框的广播，reason为homekey或recentapps）
 */
public class HomeWatcher {
	private static final String SYSTEM_REASON = "reason";
	private static final String SYSTEM_HOME_KEY = "homekey";
	private static final String SYSTEM_HOME_KEY_LONG = "recentapps";

	public interface OnHomeKeyListener {
		void onHomeKeyPressed();

		void onHomeKeyLongPressed();
	}

	private Context mContext;
	private OnHomeKeyListener mListener;
	/**
	 * Lets stopListen skip unregistering when nothing is registered, so calling it twice is
	 * harmless.
	 */
	private boolean registered;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive with no listener set are ignored, as are any other reasons.
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && mListener != null) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					mListener.onHomeKeyPressed();
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					mListener.onHomeKeyLongPressed();
				}
			}
		}
	};

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setHomeKeyListener(OnHomeKeyListener listener) {
		mListener = listener;
	}

	public void startListen() {
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		registered = true;
	}

	public void stopListen() {
		if (registered) {
			mContext.unregisterReceiver(mReceiver);
			registered = false;
		}
	}
}
