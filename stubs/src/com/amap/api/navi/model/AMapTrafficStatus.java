/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapTrafficStatus): the traffic on
 * a stretch of the route (status 0 unknown, 1 smooth, 2 slow, 3 jam, 4 heavy jam; length in metres).
 */
package com.amap.api.navi.model;

public class AMapTrafficStatus {

    private int length;
    private int status;

    public AMapTrafficStatus() {
    }

    public AMapTrafficStatus(int length, int status) {
        this.length = length;
        this.status = status;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
