/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.CrossOverlayOptions): the look
 * (attribute) and arrow image of a 3D junction view.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.autonavi.ae.gmap.gloverlay.GLCrossVector;

public class CrossOverlayOptions {

    private GLCrossVector.AVectorCrossAttr attribute;
    private Bitmap res;

    public CrossOverlayOptions setAttribute(GLCrossVector.AVectorCrossAttr attribute) {
        this.attribute = attribute;
        return this;
    }

    public CrossOverlayOptions setRes(Bitmap res) {
        this.res = res;
        return this;
    }

    public GLCrossVector.AVectorCrossAttr getAttribute() {
        return attribute;
    }

    public Bitmap getRes() {
        return res;
    }
}
