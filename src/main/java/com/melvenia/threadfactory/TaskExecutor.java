/*
 * Hands tasks to static thread pools, creating each pool on its first use. Every execute method
 * checks for null, then checks again under that pool's own lock, so separate pools never contend
 * for a lock. Pools differ in thread count, thread factory and visibility; only the fixed and
 * high-priority pools are public. No method here shuts a pool down, so each pool's threads stay
 * alive once it has been created.
 */
package com.melvenia.threadfactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

	/** Ten threads, default thread factory. */
	private static ExecutorService fixedPool = null;
	private static final Object fixedPoolLock = new Object();

	/** Five threads, java priority high. */
	private static ExecutorService highPriorityPool = null;
	private static final Object highPriorityPoolLock = new Object();

	/** Ten threads, java priority low. */
	private static ExecutorService lowPriorityPool = null;
	private static final Object lowPriorityPoolLock = new Object();

	/** Ten threads, java priority low. */
	private static ExecutorService backgroundPool = null;
	private static final Object backgroundPoolLock = new Object();
	
	/** Four threads, java priority normal. */
	private static ExecutorService mediumPriorityPool = null;
	private static final Object mediumPriorityPoolLock = new Object();
	
	/** One thread, java priority low. */
	private static ExecutorService singlePool = null;
	private static final Object singlePoolLock = new Object();

	/**
	 * Append task to fixed thread pool.
	 * 
	 * @param runnable
	 *            Task
	 */
	public static void executeOnFixedPool(Runnable runnable) {
		// The check before the lock skips locking once the pool exists; the check inside stops two
		// racing callers from both building a pool.
		if (fixedPool == null) {
			synchronized (fixedPoolLock) {
				if (fixedPool == null) {
					// Ten workers from the default factory, so normal Java priority. Tasks beyond
					// ten wait in the pool's unbounded queue.
					fixedPool = Executors.newFixedThreadPool(10);
				}
			}
		}
		fixedPool.execute(runnable);
	}

	/**
	 * Append task to highPriorityPool thread pool.
	 * 
	 * @param runnable
	 *            Task
	 */
	public static void executeOnHighPriorityPool(Runnable runnable) {
		if (highPriorityPool == null) {
			synchronized (highPriorityPoolLock) {
				if (highPriorityPool == null) {
					highPriorityPool = createHighPriorityPool();
				}
			}
		}
		highPriorityPool.execute(runnable);
	}

	/**
	 * Append task to lowPriorityPool thread pool.
	 * 
	 * @param runnable
	 *            Task
	 */
	private static void executeOnLowPriorityPool(Runnable runnable) {
		if (lowPriorityPool == null) {
			synchronized (lowPriorityPoolLock) {
				if (lowPriorityPool == null) {
					lowPriorityPool = createLowPriorityPool();
				}
			}
		}
		lowPriorityPool.execute(runnable);
	}
	
	/**
	 * Built by the same low-priority builder as lowPriorityPool, but it gets its own ten threads
	 * and queue, so its tasks never wait behind lowPriorityPool's tasks.
	 */
	private static void executeOnBackgroundPool(Runnable runnable) {
		if (backgroundPool == null) {
			synchronized (backgroundPoolLock) {
				if (backgroundPool == null) {
					backgroundPool = createLowPriorityPool();
				}
			}
		}
		backgroundPool.execute(runnable);
	}
	
	private static void executeOnMediumPriorityPool(Runnable r) {
		if (mediumPriorityPool == null) {
			synchronized (mediumPriorityPoolLock) {
				if (mediumPriorityPool == null) {
					mediumPriorityPool = createMediumPriorityPool();
				}
			}
		}
		mediumPriorityPool.execute(r);
	}
	
	/**
	 * With one worker, tasks run one at a time in the order they are submitted.
	 */
	private static void executeOnSinglePool(Runnable r) {
		if (singlePool == null) {
			synchronized (singlePoolLock) {
				if (singlePool == null) {
					singlePool = createLowPrioritySinglePool();
				}
			}
		}
		singlePool.execute(r);
	}

	/**
	 * Create highPriorityPool thread pool.
	 */
	private static ExecutorService createHighPriorityPool() {
		// Five workers, each at Java MAX_PRIORITY through HighPriorityThreadFactory.
		return Executors.newFixedThreadPool(5,
				new HighPriorityThreadFactory());
	}

	/**
	 * Create lowPriorityPool thread pool.
	 */
	private static ExecutorService createLowPriorityPool() {
		return Executors.newFixedThreadPool(10,
				new LowPriorityThreadFactory());
	}
	
	/**
	 * Four workers at Java priority 5 through MediumPriorityThreadFactory.
	 */
	private static ExecutorService createMediumPriorityPool() {
		return Executors.newFixedThreadPool(4,
				new MediumPriorityThreadFactory());
	}
	
	/**
	 * One worker at Java MAX_PRIORITY; tasks run strictly in the order they are submitted.
	 */
	private static ExecutorService createHighPrioritySinglePool() {
		return Executors.newSingleThreadExecutor(new HighPriorityThreadFactory());
	}
	
	private static ExecutorService createLowPrioritySinglePool() {
		return Executors.newSingleThreadExecutor(new LowPriorityThreadFactory());
	}

}
