/*
 * Static holder for the current Activity and its screen measurements. initDensity fills metrics
 * and density once. setDensity uses the Activity stored by setCurrentActivity, so that must be
 * called first, and it re-reads width and height on every call.
 */
package com.melvenia.prize.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 
 * 界面设置工具类
 * 
 */
public class SettingUtils {
	private static Activity	activity = null;
	public static Display displayWindow;
	public static int density = 0;
	public static DisplayMetrics metrics = null;
	public static int windowWidth = 0;
	public static int windowHeight = 0;
	public static void setCurrentActivity(Activity ac) {
		activity = ac;
	}

	public static Activity getCurrentActivity() {
		return activity;
	}

	public static void initDensity(Activity activity) {
		// The check is made twice, so only the first Activity's metrics are stored; later calls
		// return without reading.
		if(metrics == null){
			synchronized(SettingUtils.class){
				if(metrics == null){
					 metrics =  new DisplayMetrics();
			 		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			 		density =  metrics.densityDpi; 
				}
			} 
		}
	}
	
	public static void setDensity(){
		initDensity(activity);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);  
        displayWindow = windowManager.getDefaultDisplay();
        windowWidth = displayWindow.getWidth();  //屏幕宽度
        windowHeight = displayWindow.getHeight();  //屏幕高度
	}
	
	/**
	 * Null until initDensity has run.
	 */
	public static DisplayMetrics getDensity(){
		return metrics;
	}
}
