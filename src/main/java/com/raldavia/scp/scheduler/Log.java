package com.raldavia.scp.scheduler;

/**
 * 用android.util.Log来做日志
 */
public class Log {
	/**
	 * 记录日志的类
	 */
	private Class<?> clazz;

	/**
	 * 构造函数
	 * 
	 * @param clazz
	 *            类
	 */
	public Log(Class<?> clazz) {
		this.clazz = clazz;
	}

	/**
	 * 信息记录到日志
	 * 
	 * @param msg
	 *            信息
	 */
	public void info(String msg) {
		// The tag is "eachtech" joined to the fully qualified class name with no separator.
		android.util.Log.i("eachtech" + this.clazz.getName(), msg);
	}

	/**
	 * 调试信息记录到日志
	 * 
	 * @param msg
	 *            调试信息
	 */
	public void debug(String msg) {
		android.util.Log.d("eachtech" + this.clazz.getName(), msg);
	}

	/**
	 * 警告记录到日志
	 * 
	 * @param msg
	 *            警告信息
	 */
	public void warn(String msg) {
		android.util.Log.w("eachtech" + this.clazz.getName(), msg);
	}

	/**
	 * 错误记录到日志
	 * 
	 * @param msg
	 *            异常信息
	 */
	public void error(String msg) {
		android.util.Log.e("eachtech" + this.clazz.getName(), msg);
	}

	/**
	 * 错误记录到日志
	 * 
	 * @param msg
	 *            异常信息
	 * @param t
	 *            异常
	 */
	public void error(String msg, Throwable t) {
		// Only the throwable's message is logged, not its stack trace. A null message prints as
		// "null".
		android.util.Log.e("eachtech" + this.clazz.getName(), msg + "-"
				+ t.getMessage());
	}

	/**
	 * 是否启用调试模式
	 * 
	 * @return 是否
	 */
	public boolean isDebugEnabled() {
		// Always false, whatever the build.
		return false;
	}
}
