/*
 * Builds NicePriorityThread workers at the urgent-display Android nice level, which is applied
 * once run starts, with Java MAX_PRIORITY as well.
 */
package com.melvenia.threadfactory;

import java.util.concurrent.ThreadFactory;

public final class HighNiceThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable r) {
		NicePriorityThread t = new NicePriorityThread(r);
		t.setNicePriority(NicePriorityThread.PRIORITY_URGENT_DISPLAY);
		t.setPriority(Thread.MAX_PRIORITY);
		return t;
	}

}
