/*
 * Eagerly built singleton wrapping one fixed-size ThreadPoolExecutor; callers hand it Runnables
 * for background work and may withdraw ones still waiting in the queue.
 */
package com.torbetro.hushi.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于线程池封装的工具类，之后所有的耗时操作都可以放入到线程池中
 * 
 */
public class ThreadPoolManager {
	private static ThreadPoolManager mInstance = new ThreadPoolManager();

	private ThreadPoolExecutor executor;
	private int keepAliveTime = 1;
	private TimeUnit unit = TimeUnit.HOURS;
	/**
	 * Two threads per processor plus one, so 4 processors give 9; core and maximum are equal, so
	 * the pool never grows past this and the one-hour keep-alive has no thread to act on.
	 */
	private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
	private int maximumPoolSize = corePoolSize;

	private ThreadPoolManager() {
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
				keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(),
				Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
	}

	public static ThreadPoolManager getInstance() {
		return mInstance;
	}

	public void execute(Runnable r) {
		if (r != null)
			executor.execute(r);
	}

	public void remove(Runnable r) {
		if (r != null)
			executor.remove(r);
	}

}
