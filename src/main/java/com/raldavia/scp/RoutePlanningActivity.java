/*
 * Plans a driving route through a shipping plan's stops, read from the intent's "json" extra,
 * shows it on a map and returns it to the caller. onCreate parses the stops into the parallel
 * lists lnglats and address, then starts an asynchronous calculation on the app-wide AMapNavi
 * instance; the outcome arrives in onCalculateRouteSuccess or onCalculateRouteFailure. After a
 * success the route is drawn and confirm can send back the route points, the rounded kilometres
 * and the original stop list with result code ROUTE_PLAN_RESULT. The two lists are protected, so
 * subclasses can read the parsed stops.
 */
package com.raldavia.scp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.service.LocalJsService;
import com.raldavia.scp.vo.CoorVo;
import com.raldavia.scp.vo.RoutePlanResult;
import com.raldavia.scp.vo.RoutePlanVo;
import com.raldavia.scp.vo.ViewPlanParam;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径规划: 按计划的站点顺序规划驾车路线, 确定后把路线点、公里数和站点作为 RoutePlanResult 返回.
 */
public class RoutePlanningActivity extends BaseActivity implements AMapNaviListener {
    /**
     * The loading spinner, shown from the start of calculation until either route callback or
     * onDestroy.
     */
    private ZLoadingDialog dialog;
    private MapView mMapView;
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    private TextView route_info;
    private Button confirm_btn;
    /**
     * The plan's stops as parsed; they are returned unchanged in the result.
     */
    private List<RoutePlanVo> routePlanVoList;
    /**
     * Parallel to address: index i holds the coordinate of stop i and address index i holds its
     * name, in plan order.
     */
    protected List<NaviLatLng> lnglats = new ArrayList<>();
    protected List<String> address = new ArrayList<>();
    /**
     * Null until a calculation succeeds; confirm does nothing while it is null.
     */
    private AMapNaviPath naviPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_planning);
        initTitle("路径规划");
        route_info = findViewById(R.id.route_info);
        confirm_btn = findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mMapView = findViewById(R.id.navi_view);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("规划中...");
        // Calculation starts only when every stop has parsed; on failure a toast has already given
        // the reason and the map stays empty.
        if (processData()) {
            ((TextView) findViewById(R.id.stops)).setText(TextUtils.join(" → ", address));
            calculate();
        }
    }

    //解析数据, 站点坐标格式为 "lng;lat"
    private boolean processData() {
        try {
            String json = getIntent().getStringExtra("json");
            Log.d("routePlan", json);
            ViewPlanParam param = JsonUtil.fromJson(json, ViewPlanParam.class);
            routePlanVoList = param.getGetRelationShippingPlanToShippingPlanDetail();
            for (RoutePlanVo vo : routePlanVoList) {
                // A stop without a ';' separator rejects the whole plan rather than skipping that
                // stop; any other parse error, such as a non-numeric part or a missing stop list,
                // lands in the catch.
                if (vo.getToLongitudeLatitude() == null || vo.getToLongitudeLatitude().indexOf(";") < 0) {
                    showToast("坐标格式错误");
                    return false;
                }
                String[] lnglatStr = vo.getToLongitudeLatitude().split(";");
                // The string holds longitude first, but NaviLatLng takes latitude first, so
                // "120.15;30.28" becomes latitude 30.28 and longitude 120.15.
                lnglats.add(new NaviLatLng(Double.parseDouble(lnglatStr[1]), Double.parseDouble(lnglatStr[0])));
                address.add(vo.getToWarehouseFullName());
            }
        } catch (Exception e) {
            Log.e("error", "exception", e);
            showToast("json解释异常");
            return false;
        }
        // An empty stop list parses without error, so it is rejected here.
        if (lnglats.isEmpty()) {
            showToast("没有站点信息");
            return false;
        }
        return true;
    }

    //按站点顺序规划: 第一个为起点, 最后一个为终点, 中间为途经点
    private void calculate() {
        // With four stops, stop 0 is the start, stop 3 the end, and stops 1 and 2 the waypoints;
        // with one stop, start and end are the same point and there are no waypoints.
        List<NaviLatLng> from = new ArrayList<>();
        from.add(lnglats.get(0));
        List<NaviLatLng> to = new ArrayList<>();
        to.add(lnglats.get(lnglats.size() - 1));
        List<NaviLatLng> wayPoints = new ArrayList<>();
        for (int i = 1; i < lnglats.size() - 1; i++) {
            wayPoints.add(lnglats.get(i));
        }
        // The listener is registered before the request so the asynchronous result is not missed;
        // the instance is app-wide, which is why onDestroy unregisters.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        int strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        dialog.show();
        // A false return means the request did not start, so it is treated as a failure right away
        // and the spinner is closed here.
        if (!mAMapNavi.calculateDriveRoute(from, to, wayPoints, strategy)) {
            dialog.dismiss();
            showToast("路径规划失败");
        }
    }

    private void drawRoute(AMapNaviPath path) {
        List<LatLng> latLngs = new ArrayList<>();
        for (NaviLatLng nl : path.getCoordList()) {
            latLngs.add(new LatLng(nl.getLatitude(), nl.getLongitude()));
        }
        // Clearing first removes any earlier route and markers, so a repeated success does not
        // draw twice.
        mAMap.clear();
        BitmapDescriptor mGreenTexture =
                BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture_green);
        mAMap.addPolyline(new PolylineOptions()
                .setCustomTexture(mGreenTexture)
                .addAll(latLngs)
                .width(80));
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < lnglats.size(); i++) {
            // Stop 0 gets the start icon, the last stop the end icon, and every stop in between
            // the waypoint icon; a single stop gets only the start icon.
            int res = i == 0 ? R.mipmap.start : (i == lnglats.size() - 1 ? R.mipmap.end : R.drawable.action10);
            LatLng latLng = new LatLng(lnglats.get(i).getLatitude(), lnglats.get(i).getLongitude());
            mAMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(res))
                    .anchor(0.5f, 1.0f)
                    .title(address.get(i)));
            builder.include(latLng);
        }
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        // The bounds cover all stops and every route point and are fitted with 85 pixels of
        // padding.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 85));
    }

    //路线点按顺序编号, 公里数取整
    private void confirm() {
        if (naviPath == null) {
            return;
        }
        // Each route point is numbered by its position along the path, starting at 0.
        List<CoorVo> points = new ArrayList<>();
        List<NaviLatLng> coordList = naviPath.getCoordList();
        for (int i = 0; i < coordList.size(); i++) {
            points.add(new CoorVo(coordList.get(i).getLatitude(), coordList.get(i).getLongitude(), i));
        }
        RoutePlanResult result = new RoutePlanResult();
        result.setRoutePlanning(points);
        // The path length is divided by 1000 and rounded; for example, 12600 gives 12.6 and then
        // 13.
        result.setShippingKil(Math.round(naviPath.getAllLength() / 1000f));
        result.setGetRelationShippingPlanToShippingPlanDetail(routePlanVoList);
        Intent intent = new Intent();
        intent.putExtra("json", JsonUtil.toJson(result));
        // The caller matches this result code, not RESULT_OK, before reading the json extra.
        setResult(LocalJsService.ROUTE_PLAN_RESULT, intent);
        finish();
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        dialog.dismiss();
        // The path is read from the shared instance, not looked up by routeIds.
        naviPath = mAMapNavi.getNaviPath();
        if (naviPath == null) {
            showToast("路径规划失败");
            return;
        }
        drawRoute(naviPath);
        route_info.setText("全程 " + Math.round(naviPath.getAllLength() / 1000f) + " 公里");
        // Confirm is enabled once a path exists; confirm itself also returns early while naviPath
        // is null.
        confirm_btn.setEnabled(true);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        dialog.dismiss();
        showToast("路径规划失败:" + errorCode);
    }

    /**
     * The remaining callbacks do nothing on this screen.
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
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAMapNavi is null when parsing failed and calculate never ran; otherwise the app-wide
        // instance would keep calling this closed screen.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
        }
        // Dismissing here keeps the spinner's window from staying attached to a destroyed
        // activity.
        dialog.dismiss();
        mMapView.onDestroy();
    }
}
