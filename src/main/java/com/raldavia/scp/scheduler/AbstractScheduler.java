/*
 * Base for schedulers that share one pool of daemon threads. The constructor builds the pool from
 * the subclass's name and core size, then calls initialize, and submit runs tasks on that pool.
 */
package com.raldavia.scp.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计划基类：线程池
 */
public abstract class AbstractScheduler {
	/**
	 * 执行器
	 */
	protected ExecutorService executors;

	public AbstractScheduler() {
		// These abstract methods run inside the base constructor, before the subclass's field
		// initializers, so they must not depend on subclass fields.
		final String name = getThreadName();
		final AtomicInteger count = new AtomicInteger();
		executors = new ScheduledThreadPoolExecutor(getCorePoolSize(), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				// The counter starts at 1, so the threads are named name-1, name-2 and so on.
				Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
				// Daemon threads do not keep the JVM running once all other threads have ended.
				thread.setDaemon(true);
				return thread;
			}
		});
		initialize();
	}

	/**
	 * 线程名字
	 */
	protected abstract String getThreadName();

	/**
	 * 线程池核心数
	 */
	protected abstract int getCorePoolSize();

	/**
	 * 初始化
	 */
	protected abstract void initialize();

	/**
	 * 提交任务
	 */
	public void submit(Runnable task) {
		executors.execute(task);
	}
}
