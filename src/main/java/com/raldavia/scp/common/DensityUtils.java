/*
 * Scales dp by display density and adds 0.5 before truncating, so it rounds to the nearest pixel;
 * also reports the screen width in pixels.
 */
package com.raldavia.scp.common;

import android.content.Context;

/**
 * dp to pixel conversion and screen size.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
