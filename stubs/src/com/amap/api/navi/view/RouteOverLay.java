/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.view.RouteOverLay): draws a calculated
 * path on an AMap as a textured line with start, way point and end markers, fits the camera to it,
 * and draws the next-turn arrow as a short line over the route.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {

    private static final int SPAN_PADDING = 100;

    private final AMap aMap;
    private AMapNaviPath path;
    private RouteOverlayOptions options = new RouteOverlayOptions();
    private Polyline routeLine;
    private Polyline arrowLine;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        removeFromMap();
        if (path == null) {
            return;
        }
        // The whole line gets the unknown-traffic texture, whereas the SDK overlay textures each
        // stretch by its traffic status, so the smooth, slow and jam bitmaps in the options go
        // unused here.
        routeLine = aMap.addPolyline(new PolylineOptions()
                .addAll(toLatLngs(path.getCoordList()))
                .setCustomTexture(BitmapDescriptorFactory.fromBitmap(options.getUnknownTraffic()))
                .width(options.getLineWidth()));
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(path.getStartPoint())).title("起点")));
        for (NaviLatLng way : path.getWayPoint()) {
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(way)).title("途经点")));
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(path.getEndPoint())).title("终点")));
    }

    public void removeFromMap() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        if (arrowLine != null) {
            arrowLine.remove();
            arrowLine = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public Polyline getRouteLine() {
        return routeLine;
    }

    public Polyline getArrowLine() {
        return arrowLine;
    }

    public void zoomToSpan() {
        if (path != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(path.getBoundsForPath(), SPAN_PADDING));
        }
    }

    /**
     * The points of the turn at the end of step stepIndex (the leg from coordinate stepIndex to
     * stepIndex + 1): the step's start, the turn point and the next coordinate if there is one.
     * Empty when there is no such step.
     */
    public List<NaviLatLng> getArrowPoints(int stepIndex) {
        List<NaviLatLng> points = new ArrayList<>();
        if (path == null || stepIndex < 0 || stepIndex + 1 >= path.getCoordList().size()) {
            return points;
        }
        List<NaviLatLng> coords = path.getCoordList();
        // Here a step is one leg between path coordinates, not one of the SDK path's steps:
        // stepIndex 2 on a four-point path gives coordinates 2 and 3.
        for (int i = stepIndex; i <= stepIndex + 2 && i < coords.size(); i++) {
            points.add(coords.get(i));
        }
        return points;
    }

    public void drawArrow(List<NaviLatLng> points) {
        if (arrowLine != null) {
            arrowLine.remove();
            arrowLine = null;
        }
        if (points == null || points.size() < 2) {
            return;
        }
        arrowLine = aMap.addPolyline(new PolylineOptions()
                .addAll(toLatLngs(points))
                .color(Color.WHITE)
                .width(options.getLineWidth() / 3)
                .zIndex(100));
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    private static List<LatLng> toLatLngs(List<NaviLatLng> points) {
        List<LatLng> list = new ArrayList<>();
        for (NaviLatLng p : points) {
            list.add(toLatLng(p));
        }
        return list;
    }
}
