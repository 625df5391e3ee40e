package com.raldavia.scp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.vo.RoutePlanVo;
import com.raldavia.scp.vo.ViewNaviParam;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航前的路径规划: 按站点顺序规划路线, 成功后打开 RouteNaviActivity 并关闭本页.
 * The calculated path stays in the shared AMapNavi instance, where RouteNaviActivity draws it.
 */
public class RouteNaviPlanActivity extends BaseActivity implements AMapNaviListener {
    private ZLoadingDialog dialog;
    private TextView msg;
    private AMapNavi mAMapNavi;
    private String json;
    private List<NaviLatLng> lnglats = new ArrayList<>();
    private String[] address = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_navi_plan);
        initTitle("导航");
        msg = (TextView) findViewById(R.id.msg);
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("规划中...");
        if (processData()) {
            calculate();
        }
    }

    //解析数据, 站点坐标格式为 "lng;lat"
    private boolean processData() {
        try {
            json = getIntent().getStringExtra("json");
            Log.d("naviPlan", json);
            ViewNaviParam param = (ViewNaviParam) JsonUtil.fromJson(json, ViewNaviParam.class);
            List<String> list = new ArrayList<>();
            for (RoutePlanVo vo : param.getGetRelationShippingPlanToShippingPlanDetail()) {
                if (vo.getToLongitudeLatitude() == null || vo.getToLongitudeLatitude().indexOf(";") < 0) {
                    fail("坐标格式错误");
                    return false;
                }
                String[] lnglatStr = vo.getToLongitudeLatitude().split(";");
                lnglats.add(new NaviLatLng(Double.parseDouble(lnglatStr[1]), Double.parseDouble(lnglatStr[0])));
                list.add(vo.getToWarehouseFullName());
            }
            address = list.toArray(new String[list.size()]);
        } catch (Exception e) {
            Log.e("error", "exception", e);
            fail("json解释异常");
            return false;
        }
        if (lnglats.isEmpty()) {
            fail("没有站点信息");
            return false;
        }
        return true;
    }

    //第一个站点为起点, 最后一个为终点, 中间为途经点
    private void calculate() {
        List<NaviLatLng> from = new ArrayList<>();
        from.add(lnglats.get(0));
        List<NaviLatLng> to = new ArrayList<>();
        to.add(lnglats.get(lnglats.size() - 1));
        List<NaviLatLng> wayPoints = new ArrayList<>();
        for (int i = 1; i < lnglats.size() - 1; i++) {
            wayPoints.add(lnglats.get(i));
        }
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        int strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        msg.setText("规划中...");
        dialog.show();
        if (!mAMapNavi.calculateDriveRoute(from, to, wayPoints, strategy)) {
            fail("路径规划失败");
        }
    }

    private void fail(String text) {
        dialog.dismiss();
        msg.setText(text);
        showToast(text);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        dialog.dismiss();
        Intent intent = new Intent(this, RouteNaviActivity.class);
        intent.putExtra("lnglats", JsonUtil.toJson(lnglats));
        intent.putExtra("address", address);
        intent.putExtra("json", json);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        fail("路径规划失败:" + errorCode);
    }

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
    public void onDestroy() {
        super.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
        }
        dialog.dismiss();
    }
}
