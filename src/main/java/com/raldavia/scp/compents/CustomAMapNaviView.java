/*
 * Map navigation view subclass in which every constructor ends by calling a shared init hook. That
 * hook currently does nothing, so the class behaves exactly like its parent. Setup added there
 * runs for both XML inflation and code construction.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;

public class CustomAMapNaviView extends AMapNaviView {

    public CustomAMapNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomAMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAMapNaviView(Context context) {
        super(context);
        init();
    }

    public CustomAMapNaviView(Context context, AMapNaviViewOptions options) {
        super(context, options);
        init();
    }

    private void init() {

    }
}
