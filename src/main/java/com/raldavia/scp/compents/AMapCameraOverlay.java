/*
 * Keeps the speed-camera markers on an AMap in step with the latest list: draw first removes every
 * marker it added earlier, then adds one per camera, all sharing a single icon, and destroy
 * removes them all.
 */
package com.raldavia.scp.compents;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.raldavia.scp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子眼图层：每次更新换成最新的电子眼标记，有限速的标出限速。
 */
public class AMapCameraOverlay {

    private final BitmapDescriptor cameraIcon;
    private final List<Marker> markers = new ArrayList<>();

    public AMapCameraOverlay(Context context) {
        cameraIcon = BitmapDescriptorFactory.fromResource(R.mipmap.gray_sign);
    }

    public void draw(AMap aMap, AMapNaviCameraInfo[] cameraInfos) {
        // Clearing first keeps markers from piling up across updates; a null array leaves no
        // cameras on the map.
        destroy();
        if (cameraInfos == null) {
            return;
        }
        for (AMapNaviCameraInfo info : cameraInfos) {
            // A positive speed gives a title such as "限速60"; zero or less shows the generic label.
            String title = info.getCameraSpeed() > 0 ? "限速" + info.getCameraSpeed() : "电子眼";
            // getY is used as latitude and getX as longitude, matching LatLng's (latitude,
            // longitude) order.
            markers.add(aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(info.getY(), info.getX()))
                    .icon(cameraIcon)
                    .title(title)));
        }
    }

    public void destroy() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
