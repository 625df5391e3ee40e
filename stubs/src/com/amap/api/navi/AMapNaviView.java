/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviView): the guidance map view.
 * The real one renders the map natively; this one is the same plain map view as MapView, owning an
 * AMap that keeps what the app adds.
 */
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

public class AMapNaviView extends MapView {

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        super(context);
    }
}
