/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviPath): a calculated drive
 * route, built by the AMapNavi stand-in from the requested points.
 */
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Only coordinates, way points, length and time are kept; the SDK path also carries its steps
 * (getSteps) and more, which this stub lacks.
 */
public class AMapNaviPath {

    private final List<NaviLatLng> coordList;
    private final List<NaviLatLng> wayPoint;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, List<NaviLatLng> wayPoint, int allLength, int allTime) {
        this.coordList = new ArrayList<>(coordList);
        this.wayPoint = new ArrayList<>(wayPoint);
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return coordList.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coordList.get(coordList.size() - 1);
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoint;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }

    public LatLngBounds getBoundsForPath() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (NaviLatLng p : coordList) {
            builder.include(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        return builder.build();
    }
}
