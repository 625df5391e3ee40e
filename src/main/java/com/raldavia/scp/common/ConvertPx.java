/*
 * Rounds dp times screen density to the nearest pixel, e.g. 3 dp at density 1.5 gives 5.
 */
package com.raldavia.scp.common;

import android.content.Context;

/**
 * dip to pixel conversion.
 */
public class ConvertPx {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
