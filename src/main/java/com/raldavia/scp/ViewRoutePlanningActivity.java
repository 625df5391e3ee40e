/*
 * Shows a stored route plan on an AMap map. The intent's "json" extra is parsed into route points
 * and stops. The route is drawn as a textured line with start, end and waypoint markers, and the
 * stop names fill a start field, an end field and one read-only row per waypoint. onCreate runs
 * initView, then processData, and runs startPlan and drawRoute only if parsing succeeds.
 * processData fills address and lnglats in matching order, and fillAddress, markerInit and the
 * move buttons index both in parallel; the map view gets the activity's resume, pause and destroy
 * calls.
 */
package com.raldavia.scp;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.raldavia.scp.common.ConvertPx;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.compents.CustomEditText;
import com.raldavia.scp.type.ListCoorVo;
import com.raldavia.scp.vo.CoorVo;
import com.raldavia.scp.vo.RoutePlanVo;
import com.raldavia.scp.vo.ViewPlanParam;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ViewRoutePlanningActivity extends BaseActivity {
    private ZLoadingDialog dialog;
    private AMap mAMap;
    private MapView mMapView;
    private ImageView expand_btn;
    private RelativeLayout tu_shrink;
    private boolean isExpand;
    private EditText start;
    private EditText end;
    private LinearLayout text_container;
    /**
     * A 1-based count of waypoint rows added since the last rebuild. Each row's tag is this value
     * at creation, which equals that stop's index in address and lnglats.
     */
    private int tu_index = 0;
    private ArrayList<NaviLatLng> tunPoints = new ArrayList<>();
    /**
     * Stop names in route order: the first is the start, the last is the end, and the rest are
     * waypoints.
     */
    private String[] address = new String[0];
    /**
     * Stop coordinates in the same order as address.
     */
    private List<NaviLatLng> lnglats = null;
    /**
     * Route points from the routePlanning JSON, drawn as the line and separate from the stops.
     */
    private List<CoorVo> paths;
    private Marker startMarker;
    private Marker endMarker;
    private Marker carMarker;
    /**
     * drawRoute fills this from paths; its first and last points place the start and end markers
     * and set the camera bounds.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Keyed by warehouse name, so stops that share a name keep only the last entry.
     */
    private Map<String, RoutePlanVo> routePlanVos = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_route_plan);
        initView(savedInstanceState);
        initTitle("查看路径规划");
        if (processData()) {
            startPlan();
            drawRoute();
        }
    }

    /**
     * Any exception inside, such as get(0) on a missing or empty route, is caught and reported
     * with a toast instead of ending the activity.
     */
    private void drawRoute() {
        try {
            for (CoorVo coorVo : paths) {
                latLngs.add(new LatLng(coorVo.getLat(), coorVo.getLng()));
            }
            Display display = getWindowManager().getDefaultDisplay();
            BitmapDescriptor mGreenTexture =
                    BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture_green);
            mAMap.addPolyline(new PolylineOptions()
                    .setCustomTexture(mGreenTexture)
                    .addAll(latLngs)
                    .geodesic(true)
                    .width(80));
            markerInit();
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(latLngs.get(0))
                    .include(latLngs.get(latLngs.size() - 1))
                    .build();
            // The camera fits the first and last route points with 85 pixels of padding.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 85));
        } catch (Exception e) {
            showToast("没有路径信息");
        }
    }

    /**
     * Start and end markers sit on the drawn line's end points, while waypoint markers use the
     * stop coordinates in lnglats at indices 1 to length-2. With fewer than three stops the loop
     * adds none. Old start and end markers are removed first so that a redraw does not stack them.
     */
    private void markerInit() {
        if (startMarker != null) {
            startMarker.remove();
        }
        startMarker = addMarker(latLngs.get(0), BitmapDescriptorFactory.fromResource(R.mipmap.start), address[0]);
        if (endMarker != null) {
            endMarker.remove();
        }
        endMarker = addMarker(latLngs.get(latLngs.size() - 1), BitmapDescriptorFactory.fromResource(R.mipmap.end), address[address.length - 1]);
        for (int i = 1; i < address.length - 1; i++) {
            NaviLatLng nl = lnglats.get(i);
            addMarker(new LatLng(nl.getLatitude(), nl.getLongitude()), BitmapDescriptorFactory.fromResource(R.drawable.action10), address[i]);
        }
    }

    //再地图上添加坐标标识
    private Marker addMarker(LatLng latLng, BitmapDescriptor bd, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(bd);
        markerOptions.draggable(false);
        // An anchor of (0.5, 1.0) puts the icon's bottom centre on the coordinate.
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.alpha(0.8f);
        markerOptions.setFlat(false);
        markerOptions.zIndex(999);
        markerOptions.title(title);
        return mAMap.addMarker(markerOptions);
    }

    //解析数据
    private boolean processData() {
        try {
            boolean re = true;
            String json = getIntent().getStringExtra("json");
            Log.d("viewPlan", json);
            ViewPlanParam param = JsonUtil.fromJson(json, ViewPlanParam.class);
            paths = JsonUtil.fromJson(param.getRoutePlanning(), new ListCoorVo().getType());
            List<RoutePlanVo> routePlanVoList = param.getGetRelationShippingPlanToShippingPlanDetail();
            List<String> list = new ArrayList<>();
            lnglats = new ArrayList<>();
            for (RoutePlanVo vo : routePlanVoList) {
                routePlanVos.put(vo.getToWarehouseFullName(), vo);
                list.add(vo.getToWarehouseFullName());
                // A stop without ";" ends the loop and makes the method return false, so nothing
                // is drawn; its name has already been added to list.
                if (vo.getToLongitudeLatitude().indexOf(";") < 0) {
                    re = false;
                    showToast("坐标格式错误");
                    break;
                }
                String[] lnglatStr = vo.getToLongitudeLatitude().split(";");
                lnglats.add(new NaviLatLng(Double.parseDouble(lnglatStr[1]), Double.parseDouble(lnglatStr[0])));
            }
            address = list.toArray(new String[list.size()]);
            return re;
        } catch (Exception e) {
            // Any exception while reading or parsing the extra ends here with a toast and a false
            // result.
            Log.e("error", "exception", e);
            showToast("json解释异常");
        }
        return false;
    }

    //添加地址
    private void startPlan() {
        if (text_container.getChildCount() > 0) {
            text_container.removeAllViews();
        }
        fillAddress();
        if (tunPoints.size() <= 1) {
            tu_shrink.setVisibility(View.GONE);
            expand_btn.setVisibility(View.GONE);
            text_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With four names, index 0 fills start and index 3 fills end. Indices 1 and 2 become waypoint
     * rows tagged 1 and 2, and their coordinates are added to tunPoints. A single name fills only
     * start, because index 0 is checked first.
     */
    private void fillAddress() {
        for (int i = 0; i < address.length; i++) {
            if (i == 0) {
                start.setText(address[i]);
            } else if (i == address.length - 1) {
                end.setText(address[i]);
            } else {
                tunPoints.add(lnglats.get(i));
                addTu(address[i]);
            }
        }
    }

    private void addTu(String addressTemp) {
        tu_index++;
        CustomEditText tu = new CustomEditText(this);
        if (tu == null) return;
        if (tu_index == 1) {
            tu.hideLeft();
        }
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertPx.dip2px(this, 40));
        tu.setBackgroundResource(R.color.transpont);
        tu.setLayoutParams(lp);
        tu.setTextColor(getResources().getColor(R.color.black));
        tu.setHint("请输入途经点");
        tu.setText(addressTemp);
        tu.setEnabled(false);
        tu.setHintTextColor(getResources().getColor(R.color.grey));
        // Inserting at tu_index - 1 keeps the rows in the order they were added.
        text_container.addView(tu, tu_index - 1);
        tu.setTag(tu_index);
        tu.hideLeft();
        tu.hideRight();
        tu.setUpOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                // Tag t is the stop's index in address, so swapping t-1 and t moves this stop one
                // place earlier. For tag 1, it trades places with the start stop.
                Collections.swap(lnglats, tag - 1, tag);
                // Arrays.asList writes through to address, so the swap changes address itself;
                // toArray then copies the new order.
                List<String> list = Arrays.asList(address);
                Collections.swap(list, tag - 1, tag);
                address = list.toArray(new String[list.size()]);
                // Resetting tu_index before startPlan makes the rebuilt rows take tags from 1
                // again.
                tu_index = 0;
                startPlan();
            }
        });
        tu.setDownOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();
                // Swapping t and t+1 moves this stop one place later; for the last waypoint, it
                // trades places with the end stop.
                Collections.swap(lnglats, tag + 1, tag);
                List<String> list = Arrays.asList(address);
                Collections.swap(list, tag + 1, tag);
                address = list.toArray(new String[list.size()]);
                tu_index = 0;
                startPlan();
            }
        });
    }

    private void initView(Bundle savedInstanceState) {
        expand_btn = findViewById(R.id.expand_btn);
        tu_shrink = findViewById(R.id.tu_shrink);
        // Toggles between showing all waypoint rows and the collapsed view, and swaps the button
        // icon to match.
        expand_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExpand) {
                    isExpand = true;
                    expand_btn.setImageResource(R.mipmap.shrink_icon);
                    text_container.setVisibility(View.VISIBLE);
                    tu_shrink.setVisibility(View.GONE);
                } else {
                    isExpand = false;
                    expand_btn.setImageResource(R.mipmap.expand_icon);
                    text_container.setVisibility(View.GONE);
                    tu_shrink.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("规划中...");
        text_container = findViewById(R.id.text_container);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        //地图初始化
        mMapView = findViewById(R.id.navi_view);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still passes to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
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
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }


}
