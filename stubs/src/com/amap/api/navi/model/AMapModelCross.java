/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapModelCross): the vector data
 * of a 3D junction view, drawn by a CrossOverlay.
 */
package com.amap.api.navi.model;

public class AMapModelCross {

    private final byte[] picBuf1;

    public AMapModelCross(byte[] picBuf1) {
        this.picBuf1 = picBuf1;
    }

    public byte[] getPicBuf1() {
        return picBuf1;
    }
}
