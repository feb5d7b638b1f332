/*
 * One shared pool of three threads runs submitted tasks, and extra tasks wait in its queue.
 */
package cn.evnefen.msmf.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程池
 */
public class MyThreadPoolManager {
	private static MyThreadPoolManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls still create only
	 * one pool.
	 */
	public static synchronized MyThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new MyThreadPoolManager();
		}
		return instance;
	}

	public void addThread(final Runnable runnable) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					// 中断标记不带到池里的下一个任务
					Thread.interrupted();
				}
			}
		});
	}

	/** 中断线程（正在运行的下载） */
	public void removeThread(Thread thread) {
		// Takes the thread itself, so the caller must hold the pool thread currently running the
		// task it wants to stop.
		if (thread != null) {
			thread.interrupt();
		}
	}
}
