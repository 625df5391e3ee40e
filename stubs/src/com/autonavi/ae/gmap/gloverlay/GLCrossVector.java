/*
 * Stand-in for the AMap map engine's cross-view overlay (com.autonavi.ae.gmap.gloverlay.GLCrossVector):
 * only its attribute holder AVectorCrossAttr, the look of a 3D junction view.
 */
package com.autonavi.ae.gmap.gloverlay;

import android.graphics.Rect;

public class GLCrossVector {

    public static class AVectorCrossAttr {
        public Rect stAreaRect;
        public int stAreaColor;
        public int fArrowBorderWidth;
        public int stArrowBorderColor;
        public int fArrowLineWidth;
        public int stArrowLineColor;
        public boolean dayMode;
    }
}
