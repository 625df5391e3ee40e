/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.NaviInfo): the guidance state the
 * engine reports in onNaviInfoUpdate (filled in by whoever plays the engine).
 */
package com.amap.api.navi.model;

public class NaviInfo {

    private int pathRetainDistance;
    private int pathRetainTime;
    private int curStepRetainDistance;
    private int curStep;
    private int iconType;
    private String nextRoadName;

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public void setPathRetainDistance(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    /** Seconds left to the destination. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setPathRetainTime(int pathRetainTime) {
        this.pathRetainTime = pathRetainTime;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public void setCurStepRetainDistance(int curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
    }

    /** Index of the step (leg between two path coordinates) being driven. */
    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }
}
