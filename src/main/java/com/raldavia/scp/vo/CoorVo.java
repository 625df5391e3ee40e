/*
 * Holds one point of a route: its latitude, its longitude and its place in the point order.
 */
package com.raldavia.scp.vo;

/**
 * 路线坐标点.
 */
public class CoorVo {

    /**
     * latitude : 0
     * sorting : 0
     * longitude : 0
     */

    private double latitude;
    private double longitude;
    //点的顺序
    private int sorting;

    public CoorVo() {
    }

    /**
     * All three values default to 0 when the no-argument constructor is used instead.
     */
    public CoorVo(double latitude, double longitude, int sorting) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.sorting = sorting;
    }

    /**
     * getLat and getLng return the same fields as getLatitude and getLongitude under shorter
     * names.
     */
    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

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

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }
}
