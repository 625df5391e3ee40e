/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapLaneInfo): the lanes ahead.
 * backgroundLane holds each lane's arrow type, frontLane the type to take in that lane
 * (NO_LANE where the lane is not recommended).
 */
package com.amap.api.navi.model;

public class AMapLaneInfo {

    public static final int STRAIGHT = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 3;
    public static final int TURN_AROUND = 5;
    public static final int NO_LANE = 255;

    private final int[] backgroundLane;
    private final int[] frontLane;

    public AMapLaneInfo(int[] backgroundLane, int[] frontLane) {
        this.backgroundLane = backgroundLane;
        this.frontLane = frontLane;
    }

    public int getLaneCount() {
        return backgroundLane.length;
    }

    public int[] getBackgroundLane() {
        return backgroundLane;
    }

    public int[] getFrontLane() {
        return frontLane;
    }
}
