/*
 * Thread that sets its own Android thread priority (nice value) at the start of run and then runs
 * its target. The constants alias the android.os.Process levels. Call setNicePriority before
 * start: run reads the field only once, so a later call changes the field but not the running
 * thread.
 */
package com.melvenia.threadfactory;

import android.os.Process;

public final class NicePriorityThread extends Thread {

	/** Be nice(give better scheduling to other threads). */

	public static final int PRIORITY_DEFAULT = Process.THREAD_PRIORITY_DEFAULT;

	public static final int PRIORITY_LOWEST = Process.THREAD_PRIORITY_LOWEST;

	public static final int PRIORITY_BACKGROUND = Process.THREAD_PRIORITY_BACKGROUND;

	public static final int PRIORITY_FOREGROUND = Process.THREAD_PRIORITY_FOREGROUND;

	public static final int PRIORITY_DISPLAY = Process.THREAD_PRIORITY_DISPLAY;

	public static final int PRIORITY_URGENT_DISPLAY = Process.THREAD_PRIORITY_URGENT_DISPLAY;

	public static final int PRIORITY_AUDIO = Process.THREAD_PRIORITY_AUDIO;

	public static final int PRIORITY_URGENT_AUDIO = Process.THREAD_PRIORITY_URGENT_AUDIO;

	public static final int PRIORITY_VERY_FAVORABLE = Process.THREAD_PRIORITY_MORE_FAVORABLE;

	public static final int PRIORITY_LESS_FAVORABLE = Process.THREAD_PRIORITY_LESS_FAVORABLE;

	/** 0:Default, 1~19:Bad priority, -1~-19:Good priority. */
	private int nicePriority = PRIORITY_DEFAULT;

	public NicePriorityThread(Runnable target) {
		super(target);
	}

	/** -20:Highest 19:lowest. */
	public final void setNicePriority(int priority) {
		nicePriority = priority;
	}

	@Override
	public final void run() {
		// Process.setThreadPriority(int) affects the calling thread, so it has to run here on the
		// new thread; calling it in the setter would change the creator's thread instead.
		Process.setThreadPriority(nicePriority);
		super.run();
	}

}
