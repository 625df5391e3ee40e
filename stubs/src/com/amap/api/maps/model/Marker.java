/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a marker on the map; remove()
 * takes it off the map it was added to.
 */
package com.amap.api.maps.model;

import java.util.Collection;

public class Marker {

    private final Collection<Marker> owner;
    private final MarkerOptions options;
    private LatLng position;
    private float rotateAngle;
    private boolean visible = true;

    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.options = options;
        this.owner = owner;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * The title comes from the options and stays fixed here, unlike the SDK's Marker, which can
     * also change it with setTitle.
     */
    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
