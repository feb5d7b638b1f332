/*
 * Gives each new plain thread Java MAX_PRIORITY; no Android nice level is set.
 */
package com.melvenia.threadfactory;

import java.util.concurrent.ThreadFactory;

public final class HighPriorityThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.MAX_PRIORITY);
		return t;
	}

}
