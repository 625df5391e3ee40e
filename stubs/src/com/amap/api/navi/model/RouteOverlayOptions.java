/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.RouteOverlayOptions): the textures
 * and line width of a RouteOverLay.
 */
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {

    private Bitmap smoothTraffic;
    private Bitmap unknownTraffic;
    private Bitmap slowTraffic;
    private Bitmap jamTraffic;
    private Bitmap veryJamTraffic;
    private Bitmap passRoute;
    private float lineWidth = 40f;

    public Bitmap getSmoothTraffic() {
        return smoothTraffic;
    }

    public void setSmoothTraffic(Bitmap smoothTraffic) {
        this.smoothTraffic = smoothTraffic;
    }

    public Bitmap getUnknownTraffic() {
        return unknownTraffic;
    }

    public void setUnknownTraffic(Bitmap unknownTraffic) {
        this.unknownTraffic = unknownTraffic;
    }

    public Bitmap getSlowTraffic() {
        return slowTraffic;
    }

    public void setSlowTraffic(Bitmap slowTraffic) {
        this.slowTraffic = slowTraffic;
    }

    public Bitmap getJamTraffic() {
        return jamTraffic;
    }

    public void setJamTraffic(Bitmap jamTraffic) {
        this.jamTraffic = jamTraffic;
    }

    public Bitmap getVeryJamTraffic() {
        return veryJamTraffic;
    }

    public void setVeryJamTraffic(Bitmap veryJamTraffic) {
        this.veryJamTraffic = veryJamTraffic;
    }

    public Bitmap getPassRoute() {
        return passRoute;
    }

    public void setPassRoute(Bitmap passRoute) {
        this.passRoute = passRoute;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
