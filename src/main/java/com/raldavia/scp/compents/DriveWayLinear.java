/*
 * Builds a horizontal strip of equal-width text arrows, one per lane, from an AMapLaneInfo,
 * rebuilding all cells on every call. A lane whose front value is set counts as recommended and
 * shows that arrow in white on the title colour; the others show their background arrow in grey on
 * black. hide both hides the strip and empties it.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapLaneInfo;
import com.raldavia.scp.R;

/**
 * 车道信息：每条车道一个箭头，推荐车道高亮。
 */
public class DriveWayLinear extends LinearLayout {

    public DriveWayLinear(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public DriveWayLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void buildDriveWay(AMapLaneInfo laneInfo) {
        removeAllViews();
        int[] background = laneInfo.getBackgroundLane();
        int[] front = laneInfo.getFrontLane();
        // Runs to the lane count, so background needs at least that many entries; front may be
        // null or shorter, and missing entries count as not recommended.
        for (int i = 0; i < laneInfo.getLaneCount(); i++) {
            boolean recommended = front != null && i < front.length && front[i] != AMapLaneInfo.NO_LANE;
            TextView lane = new TextView(getContext());
            lane.setGravity(Gravity.CENTER);
            lane.setTextSize(22);
            lane.setText(arrow(recommended ? front[i] : background[i]));
            lane.setTextColor(recommended ? Color.WHITE : getResources().getColor(R.color.grey));
            lane.setBackgroundColor(recommended ? getResources().getColor(R.color.title_color) : getResources().getColor(R.color.black));
            addView(lane, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Left, right and U-turn get their own arrows; every other lane type falls back to straight
     * ahead.
     */
    private static String arrow(int laneType) {
        switch (laneType) {
            case AMapLaneInfo.LEFT:
                return "←";
            case AMapLaneInfo.RIGHT:
                return "→";
            case AMapLaneInfo.TURN_AROUND:
                return "↶";
            default:
                return "↑";
        }
    }

    /**
     * Since the cells are removed too, the lanes must be built again with buildDriveWay, and
     * buildDriveWay does not make the view visible again.
     */
    public void hide() {
        setVisibility(GONE);
        removeAllViews();
    }
}
