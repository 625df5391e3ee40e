/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviListener): the callbacks of the
 * navigation engine that this app handles.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * The SDK interface declares more callbacks, such as onGetNavigationText and
 * onReCalculateRouteForYaw; this stub declares only these.
 */
public interface AMapNaviListener {

    void onInitNaviSuccess();

    void onInitNaviFailure();

    void onStartNavi(int type);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination();

    void showLaneInfo(AMapLaneInfo laneInfo);

    void hideLaneInfo();

    void showCross(AMapNaviCross cross);

    void hideCross();

    void showModeCross(AMapModelCross modelCross);

    void hideModeCross();

    void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos);
}
