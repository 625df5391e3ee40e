/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap). The real map is a native renderer;
 * this one keeps what the app puts on it (markers, polylines, cross overlays, camera, traffic
 * layer, listeners) so a run can read it back. onMapLoaded is posted to the main looper once the
 * listener is set; touches on the map view go to the touch listener. The public hooks at the end
 * (touch, state, destroy) are what the map views forward to it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    private static final float MIN_ZOOM = 3f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<CrossOverlay> crossOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private float maxZoomLevel = 20f;
    private boolean trafficEnabled;
    private boolean destroyed;
    private Point pointToCenter;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;

    public AMap(Context context, View view) {
        MapsInitializer.initialize(context);
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public CrossOverlay addCrossOverlay(CrossOverlayOptions options) {
        CrossOverlay overlay = new CrossOverlay(options, crossOverlays);
        crossOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        crossOverlays.clear();
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoomLevel, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMaxZoomLevel(float zoomLevel) {
        maxZoomLevel = zoomLevel;
        if (camera.zoom > maxZoomLevel) {
            camera = new CameraPosition(camera.target, maxZoomLevel, camera.tilt, camera.bearing);
        }
    }

    /**
     * Only the flag changes; no traffic layer is loaded or drawn, unlike the SDK's map.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the point for getPointToCenter; the SDK's map also moves its on-screen center to
     * this point, which nothing here does.
     */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public Point getPointToCenter() {
        return pointToCenter;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && mapLoadedListener == listener) {
                        listener.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * Returns every added marker, hidden ones and those outside the camera's view included, where
     * the SDK's version gives only the markers on screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<CrossOverlay> getCrossOverlays() {
        return new ArrayList<>(crossOverlays);
    }

    public void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null && !destroyed) {
            mapTouchListener.onTouch(event);
        }
    }

    public void restoreState(Bundle state) {
        if (state != null && state.containsKey("amap.camera.zoom")) {
            camera = new CameraPosition(new LatLng(state.getDouble("amap.camera.lat"), state.getDouble("amap.camera.lng")),
                    state.getFloat("amap.camera.zoom"), camera.tilt, camera.bearing);
        }
    }

    public void saveState(Bundle out) {
        out.putDouble("amap.camera.lat", camera.target.latitude);
        out.putDouble("amap.camera.lng", camera.target.longitude);
        out.putFloat("amap.camera.zoom", camera.zoom);
    }

    public void destroy() {
        destroyed = true;
        clear();
        mapLoadedListener = null;
        mapTouchListener = null;
    }
}
