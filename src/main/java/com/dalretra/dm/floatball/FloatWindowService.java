/*
 * Runs as a started service that puts a floating image at the right edge of the screen, over other
 * apps; tapping it opens the app's own launch activity. The overlay is added in onCreate and
 * removed in onDestroy. floatBall is left null when adding fails, so that removal is skipped.
 */
package com.dalretra.dm.floatball;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalretra.dm.emoji.R;

/**
 * 桌面悬浮球：点击打开应用
 */
public class FloatWindowService extends Service {
	private WindowManager windowManager;
	private ImageView floatBall;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		floatBall = new ImageView(this);
		floatBall.setImageResource(R.drawable.float_ball);
		floatBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				if (intent != null) {
					// The start comes from a service context, which has no task of its own, so a
					// new task is requested.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		// The window is not focusable, so key input keeps going to whatever window is behind the
		// ball.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		try {
			windowManager.addView(floatBall, params);
		} catch (RuntimeException e) {
			// 没有悬浮窗权限时不显示
			floatBall = null;
		}
	}

	@Override
	public void onDestroy() {
		if (floatBall != null) {
			windowManager.removeView(floatBall);
		}
		super.onDestroy();
	}
}
