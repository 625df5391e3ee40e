/*
 * Holds a single point's latitude and longitude, both 0.0 until their setters run.
 */
package com.raldavia.scp.vo;

/**
 * 路线上的一个点.
 */
public class Path {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
