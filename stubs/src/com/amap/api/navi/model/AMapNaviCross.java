/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviCross): the enlarged image
 * of the next junction.
 */
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class AMapNaviCross {

    private final Bitmap bitmap;

    public AMapNaviCross(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
