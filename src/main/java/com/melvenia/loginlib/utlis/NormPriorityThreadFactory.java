/*
 * Makes threads that run the given task at Thread.NORM_PRIORITY, for ExecutorServiceHelp's
 * image-load pool.
 */
package com.melvenia.loginlib.utlis;

import java.util.concurrent.ThreadFactory;

public class NormPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.NORM_PRIORITY);
		return t;
	}

}
