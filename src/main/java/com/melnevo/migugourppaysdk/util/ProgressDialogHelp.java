/*
 * Shows one shared, non-cancelable spinner dialog at a time through static methods. The dialog is
 * created from the first non-null context passed in and then reused. A dismiss or a failed show
 * clears it, and the next show builds a new dialog from the context given then.
 */
package com.melnevo.migugourppaysdk.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.melnevo.migugourppaysdk.DebugLog;

public class ProgressDialogHelp {

	private static ProgressDialog mProgressDialog = null;

	private static void createDialogIfNeed(Context context){
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(context);
		}
	}

	public static void showProgressDialog(Context context) {

		if(context != null){
			DebugLog.debug("showProgress", ".showProgressDialog..0");
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage("正在处理...");
	        try {
	        	mProgressDialog.show();
	        } catch (Exception e) {
	        	mProgressDialog.dismiss();
	        	mProgressDialog = null;
	            e.printStackTrace();
	        }
		}	  
	}
	
	/**
	 * Clears the shared dialog only if it is currently showing; otherwise the reference is kept
	 * and reused by the next show.
	 */
	public static void dismissProgressDialog(){
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
