package com.raldavia.scp.common;

import com.amap.api.navi.model.NaviLatLng;

/**
 * Helpers for the guidance screen: distance text and the bearing between two route points.
 */
public class NaviUtil {

    /**
     * Under 1000 m in whole metres ("800米"), otherwise kilometres with one decimal ("1.5公里").
     */
    public static String formatKM(int meter) {
        if (meter < 1000) {
            return meter + "米";
        }
        return String.format("%.1f公里", meter / 1000.0);
    }

    /**
     * Bearing from one point to the other in degrees clockwise from north (0 - 360).
     */
    public static float getRotate(NaviLatLng from, NaviLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
