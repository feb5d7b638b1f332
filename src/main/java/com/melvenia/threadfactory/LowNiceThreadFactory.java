/*
 * Builds NicePriorityThread workers at the display nice level, which is applied once run starts,
 * with Java MIN_PRIORITY.
 */
package com.melvenia.threadfactory;

import java.util.concurrent.ThreadFactory;

public final class LowNiceThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable r) {
		NicePriorityThread t = new NicePriorityThread(r);
		t.setNicePriority(NicePriorityThread.PRIORITY_DISPLAY);
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	}

}
