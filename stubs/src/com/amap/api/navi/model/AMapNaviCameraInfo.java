/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviCameraInfo): a traffic
 * camera ahead (x = longitude, y = latitude, speed limit in km/h, 0 when none).
 */
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {

    private final double x;
    private final double y;
    private final int cameraSpeed;

    public AMapNaviCameraInfo(double x, double y, int cameraSpeed) {
        this.x = x;
        this.y = y;
        this.cameraSpeed = cameraSpeed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
