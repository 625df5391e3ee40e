/*
 * Defines the callback that receives the new message count.
 */
package com.raldavia.scp.db;

/**
 * 消息数变化监听器
 * 
 */
public interface MsgCountChangeListener {
	void change(int count);
}
