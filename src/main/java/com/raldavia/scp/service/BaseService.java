package com.raldavia.scp.service;

/**
 * 基本服务
 */
public interface BaseService {
	
	/**
	 * 获取基本的URL
	 * 
	 * @return basicUrl
	 */
	String getBaseUrl();
}
