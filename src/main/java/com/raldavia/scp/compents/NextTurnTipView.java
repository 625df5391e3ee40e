/*
 * Draws the icon for the next manoeuvre in white over whatever ImageView content it has: for the
 * two arrival types a filled dot, otherwise one arrow pointing up and turned about the centre by
 * an angle chosen from the type. Types with no case of their own, STRAIGHT among them, point
 * straight ahead. setIconType stores the type and asks for a redraw.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldavia.scp.R;

/**
 * 下一个路口的转向图标：按导航的图标类型画一个转向箭头，到达途经点/终点画一个圆点。
 */
public class NextTurnTipView extends ImageView {

    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int LEFT_FRONT = 4;
    public static final int RIGHT_FRONT = 5;
    public static final int LEFT_BACK = 6;
    public static final int RIGHT_BACK = 7;
    public static final int LEFT_TURN_AROUND = 8;
    public static final int STRAIGHT = 9;
    public static final int ARRIVED_WAYPOINT = 10;
    public static final int ARRIVED_DESTINATION = 15;

    /**
     * One fill paint, coloured once in init and reused on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int iconType = STRAIGHT;

    public NextTurnTipView(Context context) {
        super(context);
        init();
    }

    public NextTurnTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
        invalidate();
    }

    /**
     * 箭头相对正前方的角度，顺时针。
     */
    private float angle() {
        // Angles are clockwise because canvas.rotate turns clockwise on screen: LEFT gives -90, so
        // the arrow points left, and LEFT_TURN_AROUND gives 180, so it points down.
        switch (iconType) {
            case LEFT:
                return -90;
            case RIGHT:
                return 90;
            case LEFT_FRONT:
                return -45;
            case RIGHT_FRONT:
                return 45;
            case LEFT_BACK:
                return -135;
            case RIGHT_BACK:
                return 135;
            case LEFT_TURN_AROUND:
                return 180;
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // r is half the shorter side, so the shape fits a square centred in the view; before
        // layout r is 0 and nothing is drawn.
        float r = Math.min(w, h) / 2;
        if (r <= 0) {
            return;
        }
        if (iconType == ARRIVED_WAYPOINT || iconType == ARRIVED_DESTINATION) {
            canvas.drawCircle(w / 2, h / 2, r / 2, paint);
            return;
        }
        // save and restore keep the rotation from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.rotate(angle(), w / 2, h / 2);
        Path arrow = new Path();
        // Outline: tip at the top edge, a head 1.2 r wide whose base sits 0.2 r above the centre,
        // then a shaft 0.4 r wide down to the bottom edge; in a 100 px square r is 50, so the tip
        // is at y 0, the head base at y 40 and the shaft is 20 px wide.
        arrow.moveTo(w / 2, h / 2 - r);
        arrow.lineTo(w / 2 + r * 0.6f, h / 2 - r * 0.2f);
        arrow.lineTo(w / 2 + r * 0.2f, h / 2 - r * 0.2f);
        arrow.lineTo(w / 2 + r * 0.2f, h / 2 + r);
        arrow.lineTo(w / 2 - r * 0.2f, h / 2 + r);
        arrow.lineTo(w / 2 - r * 0.2f, h / 2 - r * 0.2f);
        arrow.lineTo(w / 2 - r * 0.6f, h / 2 - r * 0.2f);
        arrow.close();
        canvas.drawPath(arrow, paint);
        canvas.restore();
    }
}
