package com.raldavia.scp;

import android.content.Intent;
import android.os.Bundle;

import com.raldavia.scp.common.JsonUtil;

/**
 * 导航前的路径规划: 与路径规划页一样解析站点并规划路线, 成功后打开 RouteNaviActivity 并关闭本页.
 * The calculated path stays in the shared AMapNavi instance, where RouteNaviActivity draws it.
 */
public class RouteNaviPlanActivity extends RoutePlanningActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("导航");
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        super.onCalculateRouteSuccess(routeIds);
        Intent intent = new Intent(this, RouteNaviActivity.class);
        intent.putExtra("lnglats", JsonUtil.toJson(lnglats));
        intent.putExtra("address", address.toArray(new String[address.size()]));
        intent.putExtra("json", getIntent().getStringExtra("json"));
        startActivity(intent);
        finish();
    }
}
