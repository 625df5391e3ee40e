/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewOptions): display options of
 * an AMapNaviView; the app sets none.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {
}
