/*
 * Shows a toast with plain text, running on the main looper. It reuses the one shared Toast when
 * it exists, so a new message replaces the one already showing.
 */
package cn.evnefen.msmf.util;

import static cn.evnefen.msmf.util.ToastUtil.isLockRelease;
import static cn.evnefen.msmf.util.ToastUtil.lock;
import static cn.evnefen.msmf.util.ToastUtil.toast;

import android.content.Context;
import android.widget.Toast;

class StringShowRunnable implements Runnable {
	final StringToastTask owner;
	private final String msg;
	private final int len;
	private final Context act;

	StringShowRunnable(StringToastTask outer,String msg,int len,Context act) {
		owner = outer;
		this.msg =msg;
		this.len = len;
		this.act = act;
	}
	 public void run() {
		 lock.lock();
		 isLockRelease =false;
			try{
			if(toast != null){
				toast.setText(msg);
				toast.setDuration(len);
			}else{
				// Only the first message creates the Toast, so the Context passed with later
				// messages goes unused.
				toast= Toast.makeText(act, msg, len);
			}
			toast.show();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				lock.unlock();
				isLockRelease = true;
			}
	}
}
