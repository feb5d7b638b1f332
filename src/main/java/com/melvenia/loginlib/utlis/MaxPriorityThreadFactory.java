/*
 * Makes threads that run the given task at Thread.MAX_PRIORITY, for ExecutorServiceHelp's pools.
 */
package com.melvenia.loginlib.utlis;

import java.util.concurrent.ThreadFactory;

public class MaxPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.MAX_PRIORITY);
		return t;
	}

}
