/*
 * Shows the intersection close-up bitmap from the navigation SDK and keeps a reference to it, so
 * recycleResource can detach it and recycle it.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapNaviCross;

/**
 * 路口放大图。
 */
public class ZoomInIntersectionView extends ImageView {

    private Bitmap crossBitmap;

    public ZoomInIntersectionView(Context context) {
        super(context);
    }

    public ZoomInIntersectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntersectionBitMap(AMapNaviCross cross) {
        crossBitmap = cross.getBitmap();
        setImageBitmap(crossBitmap);
    }

    public void recycleResource() {
        // The image is detached before recycling, so the view never tries to draw a recycled
        // bitmap.
        setImageBitmap(null);
        if (crossBitmap != null && !crossBitmap.isRecycled()) {
            crossBitmap.recycle();
        }
        crossBitmap = null;
    }
}
