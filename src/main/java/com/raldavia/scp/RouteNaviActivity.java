/*
 * Runs a turn-by-turn driving screen on the AMap navigation SDK. It reads route points, addresses
 * and a style and shipping-plan object from the launching Intent, starts GPS navigation, and
 * redraws the route, car marker, lane, intersection and camera overlays as navigation callbacks
 * arrive. A separate AMap location client reports the position about once a minute to a transport
 * service, keyed to the shipping plan. The shared isUpdate flag controls map following: touching
 * the map or opening the route overview turns it off, and an 8-second timer or a button turns it
 * back on. onCreate must run processData before initView, because the dialog and the location
 * listener read naviParam and drawRoute reads lnglats.
 */
package com.raldavia.scp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.PoiItem;
import com.autonavi.ae.gmap.gloverlay.GLCrossVector;
import com.raldavia.scp.common.DateUtil;
import com.raldavia.scp.common.DensityUtils;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.common.NaviUtil;
import com.raldavia.scp.compents.AMapCameraOverlay;
import com.raldavia.scp.compents.CarOverlay;
import com.raldavia.scp.compents.DriveWayLinear;
import com.raldavia.scp.compents.NextTurnTipView;
import com.raldavia.scp.compents.SelectPicDialog;
import com.raldavia.scp.compents.SubExceDialog;
import com.raldavia.scp.compents.TrafficProgressBar;
import com.raldavia.scp.compents.ZoomInIntersectionView;
import com.raldavia.scp.service.Request;
import com.raldavia.scp.service.Response;
import com.raldavia.scp.service.TransportService;
import com.raldavia.scp.type.ListNaviLatLng;
import com.raldavia.scp.vo.ViewNaviParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RouteNaviActivity extends BaseCustomActivity {

    public static final int REQUEST_CODE_CAMER = 1002;
    public static final int REQUEST_CODE_GALLERY = 1001;

    private TrafficProgressBar mTrafficBarView;
    private DriveWayLinear mDriveWayView;
    private ZoomInIntersectionView mZoomInIntersectionView;
    private TextView textNextRoadDistance;
    private TextView textNextRoadName;
    private NextTurnTipView nextTurnTipView;
    private CrossOverlay crossOverlay;
    private AMapCameraOverlay cameraOverlay;
    private LinearLayout overview;
    private TextView overview_txt;
    private TextView continue_ov;
    private TextView stop_navi;
    private TextView excess_distance;
    private TextView goto_time;
    private LinearLayout trffa_btn;

    public static final int SETTING_ADDRESS_REQUEST = 1;
    private SubExceDialog dialog;
    private SelectPicDialog selectPicDialog;
    /**
     * True while the car marker and the travelled-track polyline follow each navigation fix. It is
     * false while the user pans the map or views the whole-route overview.
     */
    private AtomicBoolean isUpdate = new AtomicBoolean(true);
    private boolean isoverview = false;
    private boolean istrffa = false;
    private ViewNaviParam naviParam;
    /**
     * Replaced in processData by the "address" extra, which is null when the launching Intent
     * lacks that extra.
     */
    private String[] address = new String[0];
    /**
     * Route points parsed from the "lnglats" JSON extra; drawRoute places the car at element 0, so
     * the list must be non-empty.
     */
    private List<NaviLatLng> lnglats = null;
    private AMapNaviLocation aMapNaviLocation;
    /**
     * onLocationChange appends every navigation fix here, even while following is paused. When
     * following resumes, the next fix redraws the full track in one step.
     */
    private List<LatLng> passlnglats = new ArrayList<>();
    /**
     * 60 * 1000 ms = 60 s, the interval for the shipping-position location client.
     */
    private long inter_time =60*1000L;
    /**
     * Travelled-track line, drawn with the "pass" texture at z-index 99 so it lies above the route
     * overlay.
     */
    private Polyline polyline;

    private String taskId = null;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Installs a VM policy built from an empty builder, so no VM checks are in force; the
        // detectFileUriExposure call that follows changes only the builder.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setContentView(R.layout.activity_basic_navi);
        // Must run before initView, which hands naviParam to the dialog and registers the listener
        // that reads it.
        processData();
        mAMapNaviView = findViewById(R.id.navi_view);
        // The navigation view needs the saved state forwarded for its own lifecycle.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.getMap().setMaxZoomLevel(20);
        initView();
    }

    private void initView() {
        trffa_btn = findViewById(R.id.trffa_btn);
        final ImageView icon = trffa_btn.findViewById(R.id.icon);
        final TextView text = trffa_btn.findViewById(R.id.text);
        // istrffa mirrors whether the live-traffic layer is on. Each click flips it and swaps the
        // background, text colour and icon together, so the button always matches the layer.
        trffa_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (istrffa) {
                    istrffa = false;
                    mAMapNaviView.getMap().setTrafficEnabled(false);
                    trffa_btn.setBackgroundResource(R.drawable.policy_btn_background);
                    text.setTextColor(getResources().getColor(R.color.black));
                    icon.setImageResource(R.mipmap.trffa);
                } else {
                    icon.setImageResource(R.mipmap.trffa_default);
                    text.setTextColor(getResources().getColor(R.color.white));
                    trffa_btn.setBackgroundResource(R.drawable.policy_btn_select_background);
                    mAMapNaviView.getMap().setTrafficEnabled(true);
                    istrffa = true;
                }
            }
        });
        mTrafficBarView = findViewById(R.id.myTrafficBar);
        mDriveWayView = findViewById(R.id.myDriveWayView);
        mZoomInIntersectionView = findViewById(R.id.myZoomInIntersectionView);
        textNextRoadDistance = findViewById(R.id.text_next_road_distance);
        textNextRoadName = findViewById(R.id.text_next_road_name);
        nextTurnTipView = findViewById(R.id.icon_next_turn_tip);
        overview = findViewById(R.id.overview);
        overview_txt = findViewById(R.id.overview_txt);

        // 定位自车位置
        continue_ov = findViewById(R.id.continue_ov);
        // Shown only while following is paused. Clicking it restores the remaining-distance label,
        // redraws the car at the last fix and resumes following.
        continue_ov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excess_distance.setVisibility(View.VISIBLE);
                continue_ov.setVisibility(View.GONE);
                moveCurLocation();
                isUpdate.set(true);

            }
        });
        // Any touch pauses following and starts its own 8-second timer, which resumes following
        // when it fires. Timers are never cancelled, so following resumes 8 s after the earliest
        // touch even if panning continues.
        mAMapNaviView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isUpdate.set(false);
                excess_distance.setVisibility(View.GONE);
                continue_ov.setVisibility(View.VISIBLE);
                Observable.timer(8, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .compose(RouteNaviActivity.this.<Long>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                isUpdate.set(true);
                                excess_distance.setVisibility(View.VISIBLE);
                                continue_ov.setVisibility(View.GONE);
                                moveCurLocation();
                            }
                        });

            }
        });

        //显示全程 与 退出全程
        overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering the overview fits the whole route with zoomToSpan and pauses following.
                // After 8 s, message 1 leaves the overview through the handler. A second click
                // leaves it at once.
                if (!isoverview) {
                    isoverview = true;
                    isUpdate.set(false);
                    routeOverLay.zoomToSpan();
                    overview_txt.setText("退出全览");
                    Observable.timer(8, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .compose(RouteNaviActivity.this.<Long>bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    handler.sendEmptyMessage(1);
                                }
                            });
                } else {
                    isoverview = false;
                    moveCurLocation();
                    isUpdate.set(true);
                    overview_txt.setText("全览");
                }
            }
        });
        //结束导航
        stop_navi = findViewById(R.id.stop_navi);
        excess_distance = findViewById(R.id.excess_distance);
        goto_time = findViewById(R.id.goto_time);

        // Swaps the remaining-distance label for the arrival-time label for 3 s, then swaps it
        // back. Clicking the arrival-time label (below) swaps it back sooner.
        excess_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excess_distance.setVisibility(View.GONE);
                goto_time.setVisibility(View.VISIBLE);
                continue_ov.setVisibility(View.GONE);
                Observable.timer(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .compose(RouteNaviActivity.this.<Long>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                goto_time.setVisibility(View.GONE);
                                excess_distance.setVisibility(View.VISIBLE);
                                continue_ov.setVisibility(View.GONE);
                            }
                        });
            }
        });
        goto_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goto_time.setVisibility(View.GONE);
                excess_distance.setVisibility(View.VISIBLE);
                continue_ov.setVisibility(View.GONE);
            }
        });


        stop_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destroys the shared navigation instance before closing, which stops guidance;
                // onDestroy does not do this.
                mAMapNavi.destroy();
                finish();
            }
        });

        cameraOverlay = new AMapCameraOverlay(this);
        mAMapNaviView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // 绘制起终点、路线图层
        mAMapNaviView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mAMapNaviView.getMap().setPointToCenter(mAMapNaviView.getWidth() / 2, mAMapNaviView.getHeight() / 2);
                mAMapNaviView.getMap().moveCamera(CameraUpdateFactory.zoomTo(16f));
                carOverlay = new CarOverlay(RouteNaviActivity.this, mAMapNaviView);
                drawRoute();
            }
        });

        // The navigator is a process-wide singleton. The activity registers itself to receive the
        // callbacks overridden below.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        // The 120 emulator speed applies only in emulator mode, and neither branch below starts
        // that mode.
        mAMapNavi.setEmulatorNaviSpeed(120);
        mAMapNavi.setMultipleRouteNaviMode(true);

        boolean gps = getIntent().getBooleanExtra("gps", false);
        // Both branches start GPSNaviMode, so the "gps" extra does not change the mode.
        if (gps) {
            mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
        } else {
            mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
        }

        dialog = new SubExceDialog(this);
        dialog.setViewNaviParam(naviParam);
        // The picture dialog receives the exception dialog; the exception dialog's own click
        // listener below opens it.
        selectPicDialog = new SelectPicDialog(this, R.style.DialogTheme,dialog);

        LinearLayout sub_btn = findViewById(R.id.sub_btn);
        // Each click reattaches the address-search listener after showing the dialog.
        sub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                dialogSetting();
            }
        });

        dialog.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicDialog.show();
            }
        });

        // initLocation creates mLocationClient, so it must precede startLocation.
        initLocation();
        startLocation();

        BitmapDescriptor smoothTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_pass_custtexture);
        // The line starts empty because no fix has arrived yet; onLocationChange later replaces
        // its points with passlnglats.
        polyline = mAMapNaviView.getMap().addPolyline(new PolylineOptions().
                setCustomTexture(smoothTraffic).
                zIndex(99).
                addAll(passlnglats).
                geodesic(true).width(80));

    }

    /**
     * Message 1 comes only from the overview timer. It ends the overview: it restores the button
     * label, recentres the car and resumes following.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    overview_txt.setText("全览");
                    moveCurLocation();
                    isUpdate.set(true);
                    isoverview = false;
                    break;
                }

            }
            return false;
        }
    });


    /**
     * Redraws the car at the last navigation fix with its bearing. It does nothing until the map
     * has loaded and the first fix has arrived.
     */
    private void moveCurLocation() {
        if (carOverlay != null && aMapNaviLocation != null) {
            carOverlay.draw(mAMapNaviView.getMap(), new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()), aMapNaviLocation.getBearing());
        }
    }

    /**
     * Fills lnglats, address and naviParam from the Intent extras. It returns false only when a
     * NumberFormatException is caught; other parse errors propagate, and onCreate ignores the
     * result.
     */
    private boolean processData() {
        boolean re = true;
        try {
            ListNaviLatLng list = new ListNaviLatLng();
            String lnglatsjson = getIntent().getStringExtra("lnglats");

            // The ListNaviLatLng type supplies the generic List<NaviLatLng> type for JSON parsing.
            lnglats = JsonUtil.fromJsonList(lnglatsjson, list.getType());
            address = getIntent().getStringArrayExtra("address");

            // 指定导航页面样式
            String json = getIntent().getStringExtra("json");
            Log.d("Navi", json);
            naviParam = JsonUtil.fromJson(json, ViewNaviParam.class);

        } catch (NumberFormatException e) {
            Log.e("jsservice", "exexption", e);
            re = false;
        }
        return re;
    }

    /**
     * The search screen is started with SETTING_ADDRESS_REQUEST, and its reply is handled in
     * onActivityResult.
     */
    private void dialogSetting() {
        dialog.setAddressClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteNaviActivity.this, SearchAddressActivity.class);
                startActivityForResult(intent, SETTING_ADDRESS_REQUEST);
            }
        });
    }

    /**
     * 绘制路线
     */
    private void drawRoute() {
        // Returns early with no calculated path, leaving the car overlay unpositioned.
        AMapNaviPath path = mAMapNavi.getNaviPath();
        if (path == null) {
            return;
        }
        // Builds the overlay once, with a texture per traffic state and an 80 px line width. Later
        // calls only swap in the current path and re-add it.
        if (routeOverLay == null) {
            routeOverLay = new RouteOverLay(mAMapNaviView.getMap(), path, this);
            BitmapDescriptor smoothTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture_green);
            BitmapDescriptor passTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_pass_custtexture);
            BitmapDescriptor unknownTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture);
            BitmapDescriptor slowTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture_slow);
            BitmapDescriptor jamTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture_bad);
            BitmapDescriptor veryJamTraffic = BitmapDescriptorFactory.fromResource(R.mipmap.amap_navi_lbs_custtexture_grayred);
            RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
            routeOverlayOptions.setSmoothTraffic(smoothTraffic.getBitmap());
            routeOverlayOptions.setUnknownTraffic(unknownTraffic.getBitmap());
            routeOverlayOptions.setSlowTraffic(slowTraffic.getBitmap());
            routeOverlayOptions.setJamTraffic(jamTraffic.getBitmap());
            routeOverlayOptions.setVeryJamTraffic(veryJamTraffic.getBitmap());
            routeOverlayOptions.setPassRoute(passTraffic.getBitmap());

            routeOverlayOptions.setLineWidth(80);
            routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
        }
        if (routeOverLay != null) {
            routeOverLay.setAMapNaviPath(path);
            routeOverLay.addToMap();
        }

        //在起点绘制自车，并设置路线终点
        NaviLatLng mStartLatlng = lnglats.get(0);

        // Aims the car from the start point toward the path's second coordinate, so the path needs
        // at least two points.
        NaviLatLng next = path.getCoordList().get(1);
        float x = NaviUtil.getRotate(mStartLatlng, next);
        if (mStartLatlng != null) {
            carOverlay.reset();
            carOverlay.draw(mAMapNaviView.getMap(), new LatLng(mStartLatlng.getLatitude(), mStartLatlng.getLongitude()), x);

            // Marks the route destination on the car overlay, used alongside the car's position.
            if (path.getEndPoint() != null) {
                LatLng latlng = new LatLng(path.getEndPoint().getLatitude(), path.getEndPoint().getLongitude());
                carOverlay.setEndPoi(latlng);
            }
        }

    }

    //实时导航信息回调
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        // The traffic bar shows remaining distance against the full path length, coloured by the
        // statuses returned for (0, 0).
        int allLength = mAMapNavi.getNaviPath().getAllLength();
        List<AMapTrafficStatus> trafficsStatus = mAMapNavi.getTrafficStatuses(0, 0);
        mTrafficBarView.update(allLength, naviInfo.getPathRetainDistance(), trafficsStatus);
        nextTurnTipView.setIconType(naviInfo.getIconType());
        textNextRoadName.setText(naviInfo.getNextRoadName());
        textNextRoadDistance.setText(NaviUtil.formatKM(naviInfo.getCurStepRetainDistance()));
        drawArrow(naviInfo);
        String time = lineDurationCompute(naviInfo.getPathRetainTime());
        // Integer division truncates: 12,345 m remaining gives "12公里".
        String distance = (naviInfo.getPathRetainDistance() / 1000) + "公里";
        excess_distance.setText("剩于" + distance + " " + time);
        // The arrival clock time comes from adding the remaining seconds to the current time.
        String gotoDate = DateUtil.getAfterSecondDate(naviInfo.getPathRetainTime());
        goto_time.setText("预计" + gotoDate + "到达");
    }

    /**
     * Turns remaining seconds into text. Minutes are truncated, and hours split off only above 60
     * minutes. For example, 5,000 s gives 83 min, shown as "1小时23分"; 3,600 s gives "60分钟"; and 59
     * s gives "0分钟".
     */
    private String lineDurationCompute(int times) {
        int duration = times / 60;//按分钟计算
        StringBuffer strTimes = new StringBuffer();
        int hour = 0;
        if (duration > 60) {
            hour = duration / 60;
            duration = duration % 60;
        }
        if (hour > 0) {
            strTimes.append(hour).append("小时").append(duration).append("分");
        } else {
            strTimes.append(duration).append("分钟");
        }
        return strTimes.toString();
    }

    /***
     * 导航位置回调
     * @param location  当前的位置信息
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        // The fix is stored even before the car overlay exists, so moveCurLocation can use it
        // later. The track grows only once the map has loaded.
        if (carOverlay != null && location != null) {
            LatLng latLng = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
            passlnglats.add(latLng);
            if (isUpdate.get()) {
                carOverlay.draw(mAMapNaviView.getMap(), latLng, location.getBearing());
                polyline.setPoints(passlnglats);
            }
        }
        aMapNaviLocation = location;
    }


    /**
     * Makes the lane view visible before filling it, because hideLaneInfo hides it between uses.
     */
    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        mDriveWayView.setVisibility(View.VISIBLE);
        mDriveWayView.buildDriveWay(aMapLaneInfo);

    }

    @Override
    public void hideLaneInfo() {
        mDriveWayView.hide();
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        // The intersection bitmap is set before the view is shown, so the previous junction's
        // image never flashes.
        mZoomInIntersectionView.setIntersectionBitMap(aMapNaviCross);
        mZoomInIntersectionView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideCross() {
        mZoomInIntersectionView.setVisibility(View.GONE);
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
        try {
            // The later assignments to fArrowLineWidth, stArrowLineColor and dayMode override the
            // earlier ones. The effective arrow width is the raw value 18, not a dp conversion,
            // and the day mode is on.
            GLCrossVector.AVectorCrossAttr avectorCrossAttr = new GLCrossVector.AVectorCrossAttr();
            // The cross area spans the full screen width, from 50 dp to 300 dp below the top.
            avectorCrossAttr.stAreaRect = new Rect(0, DensityUtils.dp2px(getApplicationContext(), 50), DensityUtils.getScreenWidth(getApplicationContext()), DensityUtils.dp2px(getApplicationContext(), 300));
            int biankuanColor = Color.argb(217, 95, 95, 95);
            avectorCrossAttr.stAreaColor = biankuanColor;
            avectorCrossAttr.fArrowBorderWidth = DensityUtils.dp2px(getApplicationContext(), 22);

            int biankuanColor_color = Color.argb(0, 0, 50, 20);
            avectorCrossAttr.stArrowBorderColor = biankuanColor_color;
            avectorCrossAttr.fArrowLineWidth = DensityUtils.dp2px(getApplicationContext(), 18);
            int baibianColor = Color.argb(255, 255, 253, 65);
            avectorCrossAttr.stArrowLineColor = baibianColor;
            avectorCrossAttr.dayMode = false;// 设置黑色主题，true的话就是日间模式

            avectorCrossAttr.fArrowLineWidth = 18;// 箭头线宽
            avectorCrossAttr.stArrowLineColor = Color.argb(255, 255, 253, 65);// 白边颜色
            avectorCrossAttr.dayMode = true;

            InputStream in = getResources().getAssets().open("vector3d_arrow_in.png");
            // Removes the previous 3D junction before adding a new one, so at most one exists.
            if (crossOverlay != null) {
                crossOverlay.remove();
            }
            crossOverlay = mAMapNaviView.getMap().addCrossOverlay(new CrossOverlayOptions().setAttribute(avectorCrossAttr).setRes(BitmapFactory.decodeStream(in)));
            crossOverlay.setData(aMapModelCross.getPicBuf1());
            crossOverlay.setVisible(true);
            in.close();
        } catch (Throwable e) {
            Log.e("navi", "exexption", e);
        }
    }

    @Override
    public void hideModeCross() {
        // The overlay is only hidden, not removed. It is removed when the next one is shown, or in
        // onDestroy.
        if (crossOverlay != null) {
            crossOverlay.setVisible(false);
        }

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
        // Speed-camera markers are redrawn from each new camera array.
        if (cameraOverlay != null) {
            cameraOverlay.draw(mAMapNaviView.getMap(), aMapCameraInfos);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the intersection bitmap and removes the map overlays this screen added.
        if (mZoomInIntersectionView != null) {
            mZoomInIntersectionView.recycleResource();
        }
        if (crossOverlay != null) {
            crossOverlay.remove();
        }
        if (cameraOverlay != null) {
            cameraOverlay.destroy();
        }

        // Stops the shipping-position client and detaches its listener before destroying it, so no
        // position report fires after teardown.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.setLocationListener(null);
            mLocationClient.onDestroy();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地址搜索页返回结果码 3
        if (requestCode == SETTING_ADDRESS_REQUEST && resultCode == 3) {
            PoiItem poi = data.getParcelableExtra("poi");
            dialog.setAddress(poi.getCityName() + poi.getAdName() + poi.getSnippet(), poi.getLatLonPoint());
        }
    }

    /**
     * 异步定位
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                // Error code 0 means a usable fix. Each such fix posts the shipping plan id and
                // code, vehicle id, street address and a "lat;lng" string such as "31.23;121.47"
                // with isValid 1, then logs the returned state and message.
                if (location.getErrorCode() == 0) {
                    String positionLongitudeLatitude = (location.getLatitude()+";"+location.getLongitude());

                    Request request = new Request();
                    request.put("shippingPlanId",naviParam.getShippingPlanId());
                    request.put("shippingPlanCode",naviParam.getShippingPlanCode());
                    request.put("vehicleId",naviParam.getDriver().getVehicleId());
                    request.put("position",location.getAddress());
                    request.put("positionLongitudeLatitude",positionLongitudeLatitude);
                    request.put("isValid",1);
                    TransportService transportService = new TransportService();
                    // The save call returns its Response directly, and the result is read right
                    // away inside this callback.
                    Response response = transportService.save(request);
                    Integer state = response.getIntegerByName("state");
                    String msg = response.getStringByName("msg");
                    Log.d("transport",state+msg);
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());

                }
            }
        }
    };

    /**
     * 异步定位配置
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Configures a continuous, high-accuracy client that needs street addresses, since
        // location.getAddress() is reported as "position".
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
        }

        //高精
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //连续定位
        mLocationOption.setOnceLocation(false);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(inter_time);
        // 20,000 ms HTTP timeout. With caching off, every report uses a fresh fix.
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Starts the periodic reports; each fix reaches mLocationListener.
        mLocationClient.startLocation();
    }

}
