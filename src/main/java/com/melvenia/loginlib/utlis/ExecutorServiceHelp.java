/*
 * Lazily builds and reuses static thread pools, one per kind of work. Each pool's size and thread
 * priority come from the factory helpers below. Each execute method checks its field for null,
 * locks on that pool's own lock object, creates the pool once, then submits the task. Nothing here
 * shuts the pools down.
 */
package com.melvenia.loginlib.utlis;

import com.melvenia.threadfactory.LowPriorityThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

 /**
  * 线程池辅助类
  */
public class ExecutorServiceHelp {
	
	private static ExecutorService normalService = null;

	private static final Object normalServiceLock = new Object();
	//普通异步执行
	public static void normalEexecute(Runnable r) {
		// Double-checked creation: the second null check inside the lock stops two threads from
		// each building a pool.
		if(normalService == null){
			synchronized (normalServiceLock) {
				if(normalService == null){
					// 10 threads from the default thread factory.
					normalService = Executors.newFixedThreadPool(10);
				}
			}
		}
		normalService.execute(r);
	}

	private static ExecutorService baseLogicService = null;

	private static final Object baseLogicServiceLock = new Object();
	//用于基础逻辑管理，高优先
	public static void baseLogicEexecute(Runnable r) {
		if(baseLogicService == null){
			synchronized (baseLogicServiceLock) {
				if(baseLogicService == null){
					// 10 threads at maximum priority.
					baseLogicService = newMaxPriorityFixedThreadPool(10);
				}
			}
		}
		baseLogicService.execute(r);
	}
	
	
	private static ExecutorService opusDownloaderService = null;

	private static final Object opusDownloaderServiceLock = new Object();
	//用于作品下载
	public static void opusDownloaderEexecute(Runnable r) {
		if(opusDownloaderService == null){
			synchronized (opusDownloaderServiceLock) {
				if(opusDownloaderService == null){
					// 10 threads made by LowPriorityThreadFactory.
					opusDownloaderService = newMinPriorityFixedThreadPool(10);
				}
			}
		}
		opusDownloaderService.execute(r);
	}
	
	
	private static ExecutorService otherDownloaderService = null;

	private static final Object otherDownloaderServiceLock = new Object();
	//用于除作品外的文件下载
	public static void otherDownloaderEexecute(Runnable r) {
		if(otherDownloaderService == null){
			synchronized (otherDownloaderServiceLock) {
				if(otherDownloaderService == null){
					// 5 threads at maximum priority.
					otherDownloaderService = newMaxPriorityFixedThreadPool(5);
				}
			}
		}
		otherDownloaderService.execute(r);
	}
	
	
	private static ExecutorService asyncImageLoadPoolService = null;

	private static final Object asyncImageLoadPoolServiceLock = new Object();
	//用于异步图片加载
	public static void asyncImageLoadPoolEexecute(Runnable r) {
		if(asyncImageLoadPoolService == null){
			synchronized (asyncImageLoadPoolServiceLock) {
				if(asyncImageLoadPoolService == null){
					// 4 threads at normal priority.
					asyncImageLoadPoolService = newNormPriorityFixedThreadPool(4);
				}
			}
		}
		asyncImageLoadPoolService.execute(r);
	}
	
	private static ExecutorService dataSynchronizationService = null;

	private static final Object dataSynchronizationServiceLock = new Object();
	//用于数据同步，多项顺序异步执行
	public static void dataSynchronizationEexecute(Runnable r) {
		if(dataSynchronizationService == null){
			synchronized (dataSynchronizationServiceLock) {
				if(dataSynchronizationService == null){
					// A single thread, so these tasks run one at a time in the order they are
					// submitted.
					dataSynchronizationService = newMinPrioritySingleThreadPool();
				}
			}
		}
		dataSynchronizationService.execute(r);
	}
	
	/**
	 * 创建指定数量的线程，并设置优先级为最高
	 * 
	 * @param nThreads
	 *            线程数
	 * @return
	 */
	public static ExecutorService newMaxPriorityFixedThreadPool(int nThreads) {
		// A fixed pool keeps nThreads threads. Extra tasks wait in an unbounded queue rather than
		// being rejected.
		return Executors.newFixedThreadPool(nThreads, new MaxPriorityThreadFactory());
	}
	
	/**
	 * 创建指定数量的线程，并设置优先级为最低
	 * 
	 * @param nThreads
	 *            线程数
	 * @return
	 */
	public static ExecutorService newMinPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads, new LowPriorityThreadFactory());
	}
	
	/**
	 * 创建指定数量的线程，并设置优先级为普通
	 * 
	 * @param nThreads
	 *            线程数
	 * @return
	 */
	public static ExecutorService newNormPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads, new NormPriorityThreadFactory());
	}
	
	/**
	 * 创建指定单个线程，并设置优先级为最高
	 * 
	 * @return
	 */
	public static ExecutorService newMaxPrioritySingleThreadPool() {
		return Executors.newSingleThreadExecutor(new MaxPriorityThreadFactory());
	}
	
	/**
	 * 创建指定单个线程，并设置优先级为最低
	 * 
	 * @return
	 */
	public static ExecutorService newMinPrioritySingleThreadPool() {
		// The single worker is replaced if it dies, so submission order is still kept.
		return Executors.newSingleThreadExecutor(new LowPriorityThreadFactory());
	}



	private static ExecutorService displayExecutor;

	/**
	 * Guarded by a synchronized method rather than a double check. The cached pool adds threads on
	 * demand and reuses idle ones, so it has no fixed size limit.
	 */
	public static synchronized void executeDisplay(Runnable runnable) {
		if (displayExecutor == null) {
			displayExecutor = Executors.newCachedThreadPool(new MaxPriorityThreadFactory());
		}
		displayExecutor.execute(runnable);
	}
}
