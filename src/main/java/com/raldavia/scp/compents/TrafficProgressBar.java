/*
 * Draws a vertical route bar. update stores the total and remaining lengths and the traffic
 * segments; onDraw stacks one band per segment upward from the bottom, each as tall as its share
 * of the total, then paints a grey band over the share already driven.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 路况光柱：竖条从下（起点）到上（终点）按各段路况着色，已走过的部分画成灰色。
 */
public class TrafficProgressBar extends View {

    private final Paint paint = new Paint();
    private int totalLength;
    private int retainLength;
    private List<AMapTrafficStatus> statuses = new ArrayList<>();

    public TrafficProgressBar(Context context) {
        super(context);
    }

    public TrafficProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param totalLength  全程长度（米）
     * @param retainLength 剩余长度（米）
     * @param statuses     各段路况，从起点起
     */
    public void update(int totalLength, int retainLength, List<AMapTrafficStatus> statuses) {
        this.totalLength = totalLength;
        this.retainLength = retainLength;
        // A null list is stored as empty, so onDraw can loop without a check.
        this.statuses = statuses == null ? new ArrayList<AMapTrafficStatus>() : statuses;
        invalidate();
    }

    /**
     * Status codes 1 to 4 give green, yellow, red and dark red; any other code draws blue.
     */
    private static int color(int status) {
        switch (status) {
            case 1:
                return Color.rgb(0, 186, 31);
            case 2:
                return Color.rgb(255, 186, 0);
            case 3:
                return Color.rgb(243, 29, 32);
            case 4:
                return Color.rgb(168, 9, 10);
            default:
                return Color.rgb(30, 120, 230);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first update, or with a zero total, nothing is drawn, which also avoids
        // dividing by zero below.
        if (totalLength <= 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float bottom = h;
        for (AMapTrafficStatus status : statuses) {
            // Example: in a 400 px bar with a total of 2000 m, a first segment of 500 m runs from
            // y 400 up to y 300; if segments add up to more than the total, the top is clipped at
            // 0.
            float top = bottom - h * status.getLength() / totalLength;
            paint.setColor(color(status.getStatus()));
            canvas.drawRect(0, Math.max(0, top), w, bottom, paint);
            bottom = top;
        }
        // Distance driven is total minus remaining, never below zero, and the grey band is capped
        // at full height: total 2000 with 1500 remaining greys the bottom 100 px of a 400 px bar.
        float passed = h * Math.max(0, totalLength - retainLength) / totalLength;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, h - Math.min(h, passed), w, h, paint);
    }
}
