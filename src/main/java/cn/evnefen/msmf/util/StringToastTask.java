/*
 * Runs on its own background thread and hands a text message to the main-thread handler: the show
 * step at once and the release step two seconds later.
 */
package cn.evnefen.msmf.util;

import static cn.evnefen.msmf.util.ToastUtil.handler;

import android.content.Context;

	 class StringToastTask implements Runnable{
		private final String msg;
		private final int len;
		private final Context act;
		StringToastTask(String msg,int len, Context act){
			this.msg =msg;
			this.len = len;
			this.act = act;
		}
		public void run(){
			handler.post(new StringShowRunnable(this, msg, len, act));
			handler.postDelayed(new StringReleaseRunnable(this), 2000);
		}
	}
