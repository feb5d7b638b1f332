/*
 * Posted two seconds after a text toast, it unlocks the shared toast lock only while the flag says
 * it is held.
 */
package cn.evnefen.msmf.util;

import static cn.evnefen.msmf.util.ToastUtil.isLockRelease;
import static cn.evnefen.msmf.util.ToastUtil.lock;

 class StringReleaseRunnable implements Runnable{
	final StringToastTask owner;
	StringReleaseRunnable(StringToastTask outer){
		owner = outer;
	}
	public void run(){
		if(!isLockRelease){
			lock.unlock();
		}
	}
}
