/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate): a camera change, applied by
 * AMap.moveCamera to the current position and the map view's size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
