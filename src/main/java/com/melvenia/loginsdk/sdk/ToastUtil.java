/*
 * Shows toasts without letting failures reach the caller. Every method builds its Toast on
 * AppContext.getContext(), ignoring its own context argument, and swallows any exception from
 * building or showing it. The String variants skip null or empty messages and keep the created
 * toast in lastToast. The timed variant re-shows a short toast from a background thread to keep it
 * visible longer.
 */
package com.melvenia.loginsdk.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil
{
	public static final String TAG = "ToastExpander";
	
	private static Toast lastToast = null;
	public static void displayToast(Context context, int template){
		try
		{
			Toast.makeText(AppContext.getContext(), template, Toast.LENGTH_SHORT).show();
		} catch (Exception e)
		{
			return;
		}
	}
	
	public static void displayToast(Context context, int template, Object... args){
		try
		{
			// The format args fill the placeholders of the string resource through
			// Context.getString.
			Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(template, args), Toast.LENGTH_SHORT).show();
		} catch (Exception e)
		{
			return;
		}
	}
	
	public static void displayToast(Context context, String msg) {
		if(!TextUtils.isEmpty(msg)){
			try
			{
				lastToast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
				lastToast.show();
			} catch (Exception e)
			{
				return;
			}
		}
	}
	
	/**
	 * 显示较长（Toast.LENGTH_LONG）时间的Toast。
	 * @param context
	 * @param msg
	 */
	public static void displayToastLong(Context context, String msg) {
		if(!TextUtils.isEmpty(msg)){
			try
			{
				lastToast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_LONG);
				lastToast.show();
			} catch (Exception e)
			{
				return;
			}
		}
	}
	
	public static void displayToast(Context context, String msg ,int lasttime) {
	    if(!TextUtils.isEmpty(msg)){
	        try
	        {
	            lastToast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
	            showFor(lastToast, lasttime*1000);
	        } catch (Exception e)
	        {
	            return;
	        }
	    }
	 }
	 
	 public static void showFor(final Toast aToast, final long durationInMilliseconds) 
	 {
	     aToast.setDuration(Toast.LENGTH_SHORT);
	
	     // Each pass shows the toast, sleeps 1750 ms and adds the pass time to elapsed, and the
	     // loop runs while elapsed is at most the duration. With lasttime 3 (3000 ms), elapsed is
	     // about 1750 after the first pass, still within 3000, so the toast shows again. After the
	     // second pass it is about 3500, so the loop stops after two shows. A duration of 0 still
	     // gives one show.
	     Thread t = new Thread() 
	     {
	         long elapsed = 0;
	
	         public void run() {
	             try {
	                 while (elapsed <= durationInMilliseconds) {
	                     long start = System.currentTimeMillis();
	                     aToast.show();
	                     sleep(1750);
	                     elapsed += System.currentTimeMillis() - start;
	                 }
	             } catch (InterruptedException e){}
	         }
	     };
	     t.start();
	}
}
