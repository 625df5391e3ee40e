/*
 * Holds one track entry, a time and an address; the time is kept as the string it arrives as and
 * is not parsed here.
 */
package com.raldavia.scp.vo;

/**
 * 轨迹信息
 */
public class Logistics {

    /**
     * 时间
     */
    private String time;

    /**
     * 地址
     */
    private String address;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
