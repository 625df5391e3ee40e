/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.CrossOverlay): a 3D junction view on
 * the map. The real one renders the engine's vector data natively; this one keeps the data and its
 * visibility.
 */
package com.amap.api.maps.model;

import java.util.Collection;

public class CrossOverlay {

    private final Collection<CrossOverlay> owner;
    private final CrossOverlayOptions options;
    private byte[] data;
    private boolean visible = true;

    public CrossOverlay(CrossOverlayOptions options, Collection<CrossOverlay> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public CrossOverlayOptions getOptions() {
        return options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
