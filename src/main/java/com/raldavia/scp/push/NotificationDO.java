/*
 * Carries the fields of one pushed notification, read through the MPushMessage getters. Every
 * field is a reference type and stays null until set. msgId, largeIcon, number and flags have
 * getters but no setters in this class.
 */
package com.raldavia.scp.push;

import org.json.JSONObject;

/**
 * 通知消息
 */
public final class NotificationDO implements MPushMessage {
    private String msgId;
    private String title;
    private String content;
    /**
     * Serves as the Android notification id and the PendingIntent request code in
     * Notifications.notify, so reusing an nid replaces the earlier notification.
     * Notifications.notify unboxes it into an int, so a null nid fails there.
     */
    private Integer nid;
    private String ticker;
    private String largeIcon;
    private Integer mtype;
    private Integer number;
    private Byte flags;
    private String url;
    /**
     * Extra data for the message; Notifications.notify does not read it.
     */
    private JSONObject extras;

    @Override
    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getLargeIcon() {
        return largeIcon;
    }

    @Override
    public Integer getMtype() {
        return mtype;
    }

    public void setMtype(Integer mtype) {
        this.mtype = mtype;
    }

    @Override
    public Integer getNumber() {
        return number;
    }

    @Override
    public Byte getFlags() {
        return flags;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }
}
