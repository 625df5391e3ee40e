/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviLocation): a position the
 * engine reports in onLocationChange.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private NaviLatLng coord;
    private float bearing;

    public AMapNaviLocation() {
    }

    public AMapNaviLocation(NaviLatLng coord, float bearing) {
        this.coord = coord;
        this.bearing = bearing;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }

    /** Degrees clockwise from north. */
    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
