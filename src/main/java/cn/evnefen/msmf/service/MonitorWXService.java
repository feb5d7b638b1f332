/*
 * Shows a floating icon over other apps while the package checked in isWeChat is in the
 * foreground. A Timer thread polls the top task every 800 ms and sends show or hide messages to a
 * Handler, which adds, reveals or hides the overlay view. The window manager, the view and its
 * layout params are static, so they outlive one service instance and are reused by the next.
 */
package cn.evnefen.msmf.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.evnefen.msmf.ui.ShowIconView;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorWXService extends Service {

	private final static int ICON_VISIBLE = 1;
	private final static int ICON_GONE = 2;
	/**
	 * Created once by getWindowManager; onDestroy clears it, and show, dismiss and the handler do
	 * nothing while it is null.
	 */
	private static WindowManager mWindowManager;
	private static ShowIconView smallWindow;
	private static WindowManager.LayoutParams smallWindowParams;

	private Handler mHandler;
	private Timer mTimer;
	/**
	 * True only after addView succeeded and until removeViewImmediate; decides whether a show
	 * message adds the view or only makes it visible.
	 */
	private boolean isShowing = false;

	@Override
	public void onCreate() {
		super.onCreate();
		initHandler();
		startTimer();
		// The view is built here but not attached; the first ICON_VISIBLE message adds it to the
		// window.
		createSmallWindow(this);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		dismiss();
		smallWindow = null;
		mWindowManager = null;
		super.onDestroy();
	}

	public void initHandler() {
		// The Handler is created in onCreate on the main thread, so the view work it does runs
		// there even though the timer posts from its own thread.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case ICON_VISIBLE:
					// The view is added once and then only toggled between VISIBLE and GONE;
					// hiding never removes it from the window.
					if (null != mWindowManager && !isShowing) {
						show();
						visible();
					} else if (null != mWindowManager && isShowing)
						visible();
					break;
				case ICON_GONE:
					if (null != mWindowManager && isShowing)
						invisible();
					break;
				default:
					break;
				}

				// Returning false leaves the message unconsumed, so the Handler's own
				// handleMessage also runs, which does nothing here.
				return false;
			}
		});
	}

	public void startTimer() {
		Timer timer = new Timer();
		mTimer = timer;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isWeChat()) {
					mHandler.sendEmptyMessage(ICON_GONE);
				} else {
					// A "box_status" of 0, also the default, shows the icon and 1 hides it; any
					// other value sends nothing and leaves the icon as it is.
					int status = MyApplication.getUserInfoShared().getInt("box_status", 0);
					if (status == 0)
						mHandler.sendEmptyMessage(ICON_VISIBLE);
					else if (1 == status)
						mHandler.sendEmptyMessage(ICON_GONE);
				}
			}
		};
		// First check after 500 ms, then every 800 ms until onDestroy cancels the timer.
		timer.schedule(timerTask, 500, 800);
	}

	private boolean isWeChat() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the most recent task is compared, by package name.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

		if (cn.getPackageName().equals("com.tencent.mm"))
			return true;
		return false;
	}

	/**
	 * Lists the package of every activity that answers the HOME intent with the default category.
	 */
	public List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	public void createSmallWindow(Context context) {
		WindowManager windowManager = getWindowManager(context);
		// A view left by an earlier instance is kept; onDestroy nulls it so the next service
		// builds a new one, while the params survive and are reused.
		if (smallWindow == null) {
			smallWindow = new ShowIconView(context);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			smallWindow.setBackgroundResource(R.drawable.floaticon);

			if (smallWindowParams == null) {
				smallWindowParams = new WindowManager.LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// Not touch-modal and not focusable, so touches outside the icon and key input go
				// to the app underneath.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Left edge starts at the full screen width with the top a third down, e.g. on
				// 1080x1920 x is 1080 and y is 640.
				smallWindowParams.x = screenWidth;
				smallWindowParams.y = screenHeight / 3;
				smallWindowParams.width = LayoutParams.WRAP_CONTENT;
				smallWindowParams.height = LayoutParams.WRAP_CONTENT;
			}
			smallWindow.setParams(smallWindowParams);
		}
	}

	public void show() {
		try {
			if (null != smallWindow && null != mWindowManager) {
				mWindowManager.addView(smallWindow, smallWindowParams);
				isShowing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		try {
			if (null != smallWindow && null != mWindowManager) {
				mWindowManager.removeViewImmediate(smallWindow);
				isShowing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void invisible() {

		if (null != smallWindow)
			smallWindow.setVisibility(View.GONE);
	}

	public void visible() {
		if (null != smallWindow)
			smallWindow.setVisibility(View.VISIBLE);
	}

	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
