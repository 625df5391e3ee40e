/*
 * Exercises RouteNaviActivity's turn-by-turn screen under Robolectric after a drive route through
 * three points has been calculated on the shared AMapNavi instance. RxJava io work runs inline on
 * the trampoline scheduler and computation work runs on a TestScheduler, so delays scheduled there
 * pass only when a test advances it. setUp installs these hooks; tearDown resets them, clears the
 * location fix and destroys the navigation instance so the next test gets a new one. Every test
 * calls launch() first: it computes the route, builds the activity with the stops, their names and
 * the plan JSON, idles the main looper and keeps the map. Navigation callbacks are then called
 * directly on the activity and checked through view text and visibility and through the map's
 * markers and polylines.
 */
package com.raldavia.scp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.raldavia.scp.common.DateUtil;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.compents.DriveWayLinear;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteNaviActivityTest {

    /**
     * The three stops form an L: east along latitude 30.25 from 120.15 to 120.17, then north to
     * 30.27, so the first leg heads due east.
     */
    private static final NaviLatLng START = new NaviLatLng(30.25, 120.15);
    private static final NaviLatLng VIA = new NaviLatLng(30.25, 120.17);
    private static final NaviLatLng END = new NaviLatLng(30.27, 120.17);

    /**
     * Replaces the computation scheduler; time on it stands still until advanceTimeBy.
     */
    private final TestScheduler timers = new TestScheduler();
    private ActivityController<RouteNaviActivity> controller;
    private RouteNaviActivity activity;
    private AMap map;

    @Before
    public void setUp() {
        // Trampoline runs io work on the thread that subscribes, so it has finished by the time
        // that call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        // Static field, cleared so that a fix from an earlier test cannot carry over.
        AMapLocationClient.mockFix = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        AMapLocationClient.mockFix = null;
        // destroy() drops the calculated route, so the next getInstance returns a fresh instance
        // and each test calculates its own.
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    /** The route is calculated the way RouteNaviPlanActivity does before it opens the screen. */
    private void launch() {
        // The route is calculated before the activity exists, so the activity finds the path
        // already on the shared instance.
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).calculateDriveRoute(
                Collections.singletonList(START), Collections.singletonList(END), Collections.singletonList(VIA), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteNaviActivity.class);
        // lnglats is the JSON list of the same three points in the order start, via, end; address
        // names each of them in that order.
        intent.putExtra("lnglats", JsonUtil.toJson(Arrays.asList(START, VIA, END)));
        intent.putExtra("address", new String[]{"仓库A", "中转B", "门店C"});
        // The plan JSON supplies the plan id and code and the driver's vehicleId, which position
        // reports send.
        intent.putExtra("json", "{\"shippingPlanId\":\"20170306101140\",\"shippingPlanCode\":\"00004\",\"dataArea\":\"xcaxoi\","
                + "\"driver\":{\"name\":\"张三\",\"phone\":\"13800000000\",\"vehicleId\":\"V-01\"}}");
        controller = Robolectric.buildActivity(RouteNaviActivity.class, intent).setup();
        activity = controller.get();
        // Idling lets posted work such as onMapLoaded draw the route and the car before the map is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        map = activity.mAMapNaviView.getMap();
    }

    private Marker marker(LatLng at, String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            // Matches exact position and title, with a null title meaning an untitled marker such
            // as the car.
            if (m.getPosition().equals(at) && (title == null ? m.getTitle() == null : title.equals(m.getTitle()))) {
                return m;
            }
        }
        // Returns null when nothing matches, which tests use to assert that a marker is gone.
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void guidanceShowsRouteCarAndRemainingDistanceAndTime() {
        launch();
        LatLng start = new LatLng(START.getLatitude(), START.getLongitude());
        // onMapLoaded: the route line through the three stops, the car at the start facing the first leg (east)
        Polyline route = activity.routeOverLay.getRouteLine();
        // The line runs through the calculated path's three points, equal to START, VIA and END.
        assertEquals(Arrays.asList(start, new LatLng(30.25, 120.17), new LatLng(30.27, 120.17)), route.getPoints());
        assertEquals(80f, route.getOptions().getWidth(), 0);
        Marker car = marker(start, null);
        // Half a degree of tolerance absorbs rounding in the bearing computed from the first leg.
        assertEquals(270f, car.getRotateAngle(), 0.5f);
        assertEquals(start, map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        NaviInfo info = new NaviInfo();
        info.setPathRetainDistance(2500);
        info.setPathRetainTime(3720);
        info.setCurStepRetainDistance(800);
        info.setNextRoadName("文一路");
        // The expected arrival time is taken just before and just after the update, because the
        // minute can roll over between them; either string is accepted.
        String before = DateUtil.getAfterSecondDate(3720);
        activity.onNaviInfoUpdate(info);
        String after = DateUtil.getAfterSecondDate(3720);
        // 2500 m truncates to 2 km, and 3720 s is 62 minutes, shown as 1 hour 2 minutes.
        assertEquals("剩于2公里 1小时2分", text(R.id.excess_distance));
        String arrival = text(R.id.goto_time);
        assertTrue(arrival, arrival.equals("预计" + before + "到达") || arrival.equals("预计" + after + "到达"));
        assertEquals("800米", text(R.id.text_next_road_distance));
        assertEquals("文一路", text(R.id.text_next_road_name));
        // the next-turn arrow runs from the current step over the turn at the via point
        assertEquals(3, activity.routeOverLay.getArrowLine().getPoints().size());

        // 3600 s is exactly 60 minutes and is not split into hours; 1999 m truncates to 1 km
        info.setPathRetainDistance(1999);
        info.setPathRetainTime(3600);
        activity.onNaviInfoUpdate(info);
        assertEquals("剩于1公里 60分钟", text(R.id.excess_distance));

        // Clicking the remaining distance shows the arrival time in its place for 3 seconds on the
        // computation timer.
        activity.findViewById(R.id.excess_distance).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.goto_time));
        timers.advanceTimeBy(3, TimeUnit.SECONDS);
        // Idled after advancing so that work the timer posts to the main thread runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(R.id.goto_time));
        assertEquals(View.VISIBLE, visibility(R.id.excess_distance));
    }

    @Test
    public void buttonsToggleTrafficOverviewFollowAndStop() {
        launch();
        // Each click toggles the map's traffic layer.
        activity.findViewById(R.id.trffa_btn).performClick();
        assertTrue(map.isTrafficEnabled());
        activity.findViewById(R.id.trffa_btn).performClick();
        assertFalse(map.isTrafficEnabled());

        // overview fits the whole route, and leaves by itself after 8 s
        activity.findViewById(R.id.overview).performClick();
        assertEquals("退出全览", text(R.id.overview_txt));
        // Only latitude is compared: 30.26 is the midpoint of the route's 30.25 to 30.27 span,
        // where the overview centres.
        assertEquals(new LatLng(30.26, 120.16).latitude, map.getCameraPosition().target.latitude, 1e-9);
        timers.advanceTimeBy(8, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全览", text(R.id.overview_txt));

        // a touch pauses following: fixes are recorded but the car and trail stay until "continue"
        long now = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN on the map view counts as the user taking over the camera.
        activity.mAMapNaviView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, visibility(R.id.continue_ov));
        assertEquals(View.GONE, visibility(R.id.excess_distance));
        LatLng start = new LatLng(30.25, 120.15);
        LatLng moved = new LatLng(30.25, 120.16);
        // A fix at 120.16 while paused; the car marker must still be found at the start.
        activity.onLocationChange(new AMapNaviLocation(new NaviLatLng(30.25, 120.16), 90));
        assertTrue(marker(start, null) != null);
        // Continuing moves the camera to the last recorded fix, not to where the marker was.
        activity.findViewById(R.id.continue_ov).performClick();
        assertEquals(View.GONE, visibility(R.id.continue_ov));
        assertEquals(moved, map.getCameraPosition().target);
        // Once following resumes, the next fix draws the trail from the previous fix, a polyline
        // at z-index 99 with exactly those two points.
        activity.onLocationChange(new AMapNaviLocation(new NaviLatLng(30.25, 120.17), 90));
        boolean trail = false;
        for (Polyline p : map.getPolylines()) {
            trail |= p.getOptions().getZIndex() == 99 && p.getPoints().equals(Arrays.asList(moved, new LatLng(30.25, 120.17)));
        }
        assertTrue(trail);

        AMapNavi navi = activity.mAMapNavi;
        // Stopping finishes the screen and destroys the navigation instance, so its path is gone
        // and getInstance creates a new one.
        activity.findViewById(R.id.stop_navi).performClick();
        assertTrue(activity.isFinishing());
        assertNull(navi.getNaviPath());
        assertNotSame(navi, AMapNavi.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void laneCrossAndCameraViews() {
        launch();
        // Three-lane info; the lane view gets one child per lane.
        activity.showLaneInfo(new AMapLaneInfo(new int[]{AMapLaneInfo.LEFT, AMapLaneInfo.STRAIGHT, AMapLaneInfo.RIGHT},
                new int[]{AMapLaneInfo.NO_LANE, AMapLaneInfo.STRAIGHT, AMapLaneInfo.NO_LANE}));
        DriveWayLinear lanes = activity.findViewById(R.id.myDriveWayView);
        assertEquals(View.VISIBLE, lanes.getVisibility());
        assertEquals(3, lanes.getChildCount());
        activity.hideLaneInfo();
        assertEquals(View.GONE, lanes.getVisibility());

        // A 20x10 bitmap is enough for the enlarged junction view to show.
        activity.showCross(new AMapNaviCross(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, visibility(R.id.myZoomInIntersectionView));
        activity.hideCross();
        assertEquals(View.GONE, visibility(R.id.myZoomInIntersectionView));

        // Model cross data goes to a map cross overlay; hiding it keeps the overlay but makes it
        // invisible.
        activity.showModeCross(new AMapModelCross(new byte[]{1, 2, 3}));
        assertTrue(map.getCrossOverlays().get(0).isVisible());
        activity.hideModeCross();
        assertFalse(map.getCrossOverlays().get(0).isVisible());

        // The constructor takes longitude first: (120.16, 30.25) lands at LatLng(30.25, 120.16),
        // titled with its speed limit of 60.
        activity.updateCameraInfo(new AMapNaviCameraInfo[]{new AMapNaviCameraInfo(120.16, 30.25, 60)});
        assertTrue(marker(new LatLng(30.25, 120.16), "限速60") != null);
        // An empty array removes the camera markers drawn before.
        activity.updateCameraInfo(new AMapNaviCameraInfo[0]);
        assertNull(marker(new LatLng(30.25, 120.16), "限速60"));
    }

    /** Every fix of the 60 s location interval is saved to the server; failed fixes and a closed screen send nothing. */
    @Test
    public void positionReportSavesEveryFix() throws Exception {
        // Started inside the test, so only this test's launch talks to it.
        BackendServer server = BackendServer.start(0);
        try {
            FileUploadUtil.baseUrl = server.baseUrl();
            launch();
            // Nothing is saved at launch, before any interval has passed.
            assertTrue(server.records("saveTransportTrack").isEmpty());

            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(30.25);
            fix.setLongitude(120.15);
            fix.setAddress("杭州市西湖区文三路");
            // Error code 0 marks the fix as successful.
            fix.setErrorCode(0);
            AMapLocationClient.mockFix = fix;
            // idleFor advances the main looper clock by 60 s, one location interval, which yields
            // exactly one saved record.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            List<Map<String, Object>> saved = server.records("saveTransportTrack");
            assertEquals(1, saved.size());
            Map<String, Object> track = saved.get(0);
            // The position is saved as latitude;longitude, here 30.25;120.15.
            assertEquals("30.25;120.15", track.get("positionLongitudeLatitude"));
            assertEquals("杭州市西湖区文三路", track.get("position"));
            assertEquals("V-01", track.get("vehicleId"));
            assertEquals("20170306101140", track.get("shippingPlanId"));
            assertEquals("00004", track.get("shippingPlanCode"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals(2, server.records("saveTransportTrack").size());

            // Pausing, stopping and destroying must end the reports, so 120 more seconds add no
            // records.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            assertEquals(2, server.records("saveTransportTrack").size());
        } finally {
            server.stop();
        }
    }
}
