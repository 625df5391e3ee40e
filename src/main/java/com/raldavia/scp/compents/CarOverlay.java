/*
 * Draws the vehicle on an AMap: the first draw creates a flat, centre-anchored marker and later
 * calls only move it, while each call turns it to the bearing and recentres the camera. Because
 * the marker turns the other way, a bearing of 90 is set as 270, and 0 stays 0 through the modulo.
 * Once an end point is set, every draw also redraws a grey straight line from the vehicle to it.
 * reset removes the marker and the line so that the next draw builds them again.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviView;
import com.raldavia.scp.R;

import java.util.Arrays;
import java.util.List;

/**
 * 自车图层：自车标记跟随位置与朝向，镜头跟随自车；设置终点后画一条自车到终点的引导线。
 */
public class CarOverlay {

    private final BitmapDescriptor carIcon;
    private Marker carMarker;
    private Polyline leaderLine;
    private LatLng endPoi;

    public CarOverlay(Context context, AMapNaviView mapView) {
        this.carIcon = BitmapDescriptorFactory.fromResource(R.mipmap.start_sign);
    }

    /**
     * @param bearing 朝向，正北顺时针的角度
     */
    public void draw(AMap aMap, LatLng latLng, float bearing) {
        if (carMarker == null) {
            carMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(carIcon)
                    .anchor(0.5f, 0.5f)
                    .setFlat(true)
                    .zIndex(100));
        } else {
            carMarker.setPosition(latLng);
        }
        // Marker 的旋转角是逆时针的
        carMarker.setRotateAngle((360 - bearing) % 360);
        // newLatLng moves only the centre, keeping the current zoom and tilt.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        if (endPoi != null) {
            // The line is replaced rather than extended, so it always has two points, the current
            // position and the end point; z-index 98 keeps it under the marker at 100.
            List<LatLng> points = Arrays.asList(latLng, endPoi);
            if (leaderLine == null) {
                leaderLine = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.GRAY).zIndex(98));
            } else {
                leaderLine.setPoints(points);
            }
        }
    }

    /**
     * Takes effect on the next draw; setting null stops line updates but leaves any existing line
     * on the map.
     */
    public void setEndPoi(LatLng endPoi) {
        this.endPoi = endPoi;
    }

    /**
     * endPoi is kept, so the line comes back on the next draw.
     */
    public void reset() {
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        if (leaderLine != null) {
            leaderLine.remove();
            leaderLine = null;
        }
    }
}
