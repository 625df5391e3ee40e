/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.UiSettings): the map's control switches,
 * kept so a run can read them back.
 */
package com.amap.api.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
