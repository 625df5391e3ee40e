/*
 * Creates a new Log bound to the given class on each call.
 */
package com.raldavia.scp.scheduler;

/**
 * 日志来源工厂
 */
public class LogFactory {
	
	public static Log getLog(Class<?> clazz) {
		
		return new Log(clazz);

	}
}
