/*
 * Base for the guidance screen: it forwards the activity lifecycle to a map view that a subclass
 * assigns, and detaches from navigation when the screen closes. Every AMapNaviListener callback
 * here is empty, so a subclass overrides only the ones it needs. drawArrow is a helper a subclass
 * can call with navigation updates to mark the next turn on its route overlay.
 */
package com.raldavia.scp;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.raldavia.scp.compents.CarOverlay;
import com.raldavia.scp.compents.CustomAMapNaviView;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.List;

/**
 * Base of the guidance screen: navigation callbacks (empty unless the screen overrides them), the
 * map view's lifecycle, and the next-turn arrow on the route overlay. bindToLifecycle comes from
 * RxActivity.
 */
public class BaseCustomActivity extends RxActivity implements AMapNaviListener {

    /**
     * A subclass sets this; each lifecycle method checks it for null, so a screen that never sets
     * it skips the map calls.
     */
    protected CustomAMapNaviView mAMapNaviView;
    /**
     * The navigation engine whose callbacks reach this activity; onDestroy stops it and
     * unregisters this listener.
     */
    protected AMapNavi mAMapNavi;
    protected RouteOverLay routeOverLay;
    protected CarOverlay carOverlay;

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapNaviView != null) {
            mAMapNaviView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        // 页面关闭后不再接收导航回调
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
        }
    }

    /**
     * 在路线上绘制下一个转弯的箭头
     */
    public void drawArrow(NaviInfo naviInfo) {
        // Without an overlay there is nothing to draw on, so updates that arrive before a subclass
        // creates one are ignored.
        if (routeOverLay == null) {
            return;
        }
        // The overlay computes the arrow's points from the index of the step now being driven,
        // which comes from the navigation info.
        List<NaviLatLng> arrow = routeOverLay.getArrowPoints(naviInfo.getCurStep());
        routeOverLay.drawArrow(arrow);
    }

    /**
     * All listener callbacks from here on do nothing, so this class by itself neither reacts to
     * route results nor to arrival.
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }
}
