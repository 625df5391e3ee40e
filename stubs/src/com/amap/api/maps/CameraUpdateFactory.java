/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): builds camera changes.
 * newLatLngBounds fits the bounds into the map view (Web Mercator, 256 px tiles) like a map does.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                float zoom = c.zoom;
                int w = width - 2 * padding;
                int h = height - 2 * padding;
                if (w > 0 && h > 0) {
                    double lngFraction = (ne.longitude - sw.longitude) / 360.0;
                    double latFraction = (mercator(ne.latitude) - mercator(sw.latitude)) / (2 * Math.PI);
                    double zx = lngFraction > 0 ? log2(w / 256.0 / lngFraction) : Double.MAX_VALUE;
                    double zy = latFraction > 0 ? log2(h / 256.0 / latFraction) : Double.MAX_VALUE;
                    double z = Math.min(zx, zy);
                    // The zoom is not clamped here, unlike the SDK's map, which keeps it within
                    // its zoom levels; bounds that hold a single point give Float.MAX_VALUE.
                    zoom = z == Double.MAX_VALUE ? Float.MAX_VALUE : (float) z;
                }
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        };
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
