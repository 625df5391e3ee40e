package com.raldavia.scp.config;

/**
 * 文件路径配置
 */
public class FileConfig {

	/**
	 * The app's files folder, ending with a separator. ScpApplication sets it when the app starts.
	 */
	public static String AppPath;
}
