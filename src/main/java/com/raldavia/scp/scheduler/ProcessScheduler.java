/*
 * Singleton scheduler built on AbstractScheduler that supplies a thread name and a core pool size
 * of ten per available processor. It exposes the inherited executor as a
 * ScheduledThreadPoolExecutor.
 */
package com.raldavia.scp.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 处理计划
 */
public class ProcessScheduler extends AbstractScheduler {
	/**
	 * 单例
	 */
	private static ProcessScheduler instance = new ProcessScheduler();

	/**
	 * 禁止创建实例
	 */
	private ProcessScheduler() {
		super();
	}

	/**
	 * 获取实例
	 * 
	 * @return ProcessScheduler实例
	 */
	public static ProcessScheduler newInstance() {
		return instance;
	}

	/**
	 * 获取线程名字
	 * 
	 * @return 线程名字
	 */
	@Override
	protected String getThreadName() {
		return "processThread";
	}

	/**
	 * 获取线程池核心数
	 * 
	 * @return 线程池核心数
	 */
	@Override
	public int getCorePoolSize() {
		// For example, 4 available processors give 40 core threads.
		return Runtime.getRuntime().availableProcessors() * 10;
	}

	/**
	 * 初始化一下线程池的信息，默认不需要
	 */
	@Override
	protected void initialize() {
	
	}
	
	/**
	 * 获得执行器
	 * 
	 * @return ScheduledThreadPoolExecutor实例
	 */
	public ScheduledThreadPoolExecutor getExecutor() {
		// The cast assumes the inherited executors field holds a ScheduledThreadPoolExecutor;
		// otherwise a ClassCastException is thrown.
		return (ScheduledThreadPoolExecutor) this.executors;
	}
}
