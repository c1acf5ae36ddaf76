/*
 * Provides one shared thread pool for the whole process through an eagerly created singleton. The
 * pool runs ten threads with a queue of 5000 tasks. When both are full, the submitting thread runs
 * the task itself, which slows the caller down instead of dropping work. shutdown stops the shared
 * pool for good, because the singleton is never recreated.
 */
package com.ixvedex.chint.sap2.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**  
 * 使用单例的线程池
 * 参数：
 *		corePoolSize：要保留在池中的线程数，即使它们是空闲的，除非设置了 allowCoreThreadTimeOut
 *		maximumPoolSize：池中允许的最大线程数
 *		keepAliveTime：当线程数大于 corePoolSize 时，这是多余空闲线程在终止之前等待新任务的最大时间
 *		workQueue（任务队列）:执行前用于保存任务的队列
 *		handler ：由于超出线程范围和队列容量而使执行被阻塞时所使用的处理程序
 */
public class ThreadPoolUtil {

	/**
	    * 获取线程数
	    */
	public final static int cpuNum = Runtime.getRuntime().availableProcessors();
	/**
	 * 队列满时由调用者线程执行任务（CallerRunsPolicy），既不抛弃任务，也不抛出异常
	 */
	public ThreadPoolExecutor threadPoolExcutor = new ThreadPoolExecutor(
            10,
            10,
            5L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(5000),
            new ThreadPoolExecutor.CallerRunsPolicy());
	/**
	 * 
	 * 单例且全局，放在初始化的时候设置
	 */
	private static ThreadPoolUtil uniqueInstance = new ThreadPoolUtil();

	/**
	 * The constructor is private, so getInstance is the only way to reach the pool.
	 */
	private ThreadPoolUtil() {
	}
	public static ThreadPoolUtil getInstance() {
		// 为了提高性能，不采用同步的方式，因为它没有必要 
		return uniqueInstance;
	}
	/**
	 * 关闭线程池
	 */
	public static void shutdown(){
		if(getInstance().threadPoolExcutor!=null)
		{
			// Queued tasks still finish, but later submissions are discarded without error,
			// because CallerRunsPolicy does not run tasks once the executor is shut down.
			getInstance().threadPoolExcutor.shutdown();
		}

	}

	public static void poolShutdown(ThreadPoolExecutor pool) {
	}
}
