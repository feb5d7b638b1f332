/*
 * Runs on its own background thread and hands a resource-id message to the main-thread handler:
 * the show step now, the release step two seconds later.
 */
package cn.evnefen.msmf.util;

import static cn.evnefen.msmf.util.ToastUtil.handler;

import android.content.Context;

class ResIdToastTask implements Runnable{
	private final int msg;
	private final int len;
	private final Context act;
	ResIdToastTask(int msg,int len, Context act){
		this.msg =msg;
		this.len = len;
		this.act = act;
	}
	public void run(){
		handler.post(new ResIdShowRunnable(this, msg, len, act));
		handler.postDelayed(new ResIdReleaseRunnable(this), 2000);
	}
}
