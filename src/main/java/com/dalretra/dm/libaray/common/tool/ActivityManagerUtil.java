/*
 * Keeps one shared stack of registered activities so they can all be finished together on exit,
 * optionally killing the process afterwards.
 */
package com.dalretra.dm.libaray.common.tool;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面栈管理，退出应用时关闭所有界面
 */
public class ActivityManagerUtil {
	private static ActivityManagerUtil instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManagerUtil getActivityManager() {
		if (instance == null) {
			instance = new ActivityManagerUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * The activity is removed before it is finished, so the stack does not keep a closed activity;
	 * null is ignored.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用
	 * 
	 * @param isBackground 为 true 时保留进程
	 */
	public void AppExit(Context context, boolean isBackground) {
		finishAllActivity();
		if (!isBackground) {
			// Kills the current process after all the finish calls have been issued.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
