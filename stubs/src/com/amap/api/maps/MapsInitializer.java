/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): keeps the application context the
 * map views were created with, so resources can be decoded without one being passed in.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private static Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
