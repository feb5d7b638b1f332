/*
 * Static entry point for toasts from any thread. Each call starts a new thread whose task posts
 * the show and release steps to a Handler on the main looper. The handler, the single reused
 * Toast, the lock and its released flag are package-wide state shared by those runnables.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

	public class ToastUtil{
		static Handler handler = new Handler(Looper.getMainLooper());
		static Toast toast = null;
		final static Lock lock = new ReentrantLock();
		static boolean isLockRelease = true;
		
		public static void showMessage(Context act,String msg){
			// Both short overloads default to the short duration.
			showMessage(act,msg,Toast.LENGTH_SHORT);
		}
		public static void showMessage(Context act,int msg){
			showMessage(act,msg,Toast.LENGTH_SHORT);
		}
		public static void showMessage(Context act,String msg,int len){
			new Thread(new StringToastTask(msg,len,act)).start();
		}
		public static void showMessage(Context act,int msg,int len){
			new Thread(new ResIdToastTask(msg,len,act)).start();
		}
}
