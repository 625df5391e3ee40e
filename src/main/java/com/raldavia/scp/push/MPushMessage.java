package com.raldavia.scp.push;

/**
 * 消息对象
 *
 */
public interface MPushMessage {

    /**
     * 通知栏提示文本
     */
    public String getTicker();

    /**
     * 通知标题
     */
    public String getTitle();

    /**
     * 通知内容
     */
    public String getContent();

    /**
     * 大图标的URL链接
     */
    public String getLargeIcon();

    /**
     * 通知类型
     */
    public Integer getMtype();

    /**
     * 通知数量
     */
    public Integer getNumber();

    /**
     * 消息flag
     */
    public Byte getFlags();

    /**
     * 消息ID
     */
    public String getMsgId();

    /**
     * 消息附件地址
     */
    public String getUrl();
    
    /**
     * 通知提示唯一id
     */
    public Integer getNid();
}
