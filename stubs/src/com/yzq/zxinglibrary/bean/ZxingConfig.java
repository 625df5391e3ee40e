package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Stand-in for the yzq zxing library's scanner settings (colours of the scan frame), passed to
 * CaptureActivity as the extra "zxingConfig".
 */
public class ZxingConfig implements Serializable {

    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
