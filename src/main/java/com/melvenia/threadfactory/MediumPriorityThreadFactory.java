/*
 * Gives plain threads the midpoint Java priority: (10 + 1) / 2 = 5 by integer division.
 */
package com.melvenia.threadfactory;

import java.util.concurrent.ThreadFactory;

public final class MediumPriorityThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority((Thread.MAX_PRIORITY + Thread.MIN_PRIORITY) / 2);
		return t;
	}

}
