/*
 * Checks three route-plan screens, ViewRoutePlanningActivity, RoutePlanningActivity and
 * RouteNaviPlanActivity, each launched with a shipping plan JSON in the "json" extra. plan()
 * builds that JSON from name and coordinate pairs: each pair becomes a stop with its index as
 * orderNum, and a fixed three-point routePlanning path is added alongside. Each test asserts what
 * a screen draws or returns for a valid plan. It then relaunches with malformed coordinates or
 * JSON and asserts the error toast and that the screen goes no further.
 */
package com.raldavia.scp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.Gson;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.compents.CustomEditText;
import com.raldavia.scp.service.LocalJsService;
import com.raldavia.scp.type.ListNaviLatLng;
import com.raldavia.scp.vo.CoorVo;
import com.raldavia.scp.vo.RoutePlanResult;
import com.raldavia.scp.vo.RoutePlanVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    /**
     * Takes alternating name and "lng;lat" strings; an odd count throws at stops[i + 1].
     */
    private static String plan(String... stops) {
        List<Map<String, Object>> details = new ArrayList<>();
        for (int i = 0; i < stops.length; i += 2) {
            Map<String, Object> d = new HashMap<>();
            d.put("toWarehouseFullName", stops[i]);
            d.put("toLongitudeLatitude", stops[i + 1]);
            // orderNum is the stop's index: with four stops i runs 0, 2, 4, 6 and the values are
            // 0, 1, 2, 3.
            d.put("orderNum", i / 2);
            details.add(d);
        }
        // The stored path does not depend on the stops: latitudes 30.0, 30.1, 30.3 with sorting 0
        // to 2.
        List<CoorVo> path = Arrays.asList(new CoorVo(30.0, 120.0, 0), new CoorVo(30.1, 120.05, 1), new CoorVo(30.3, 120.0, 2));
        Map<String, Object> p = new HashMap<>();
        // routePlanning is a JSON string nested inside the plan, not an array.
        p.put("routePlanning", new Gson().toJson(path));
        p.put("getRelationShippingPlanToShippingPlanDetail", details);
        p.put("shippingPlanId", "20170306101140");
        return new Gson().toJson(p);
    }

    private static <T extends Activity> T launch(Class<T> cls, String json) {
        // setup() takes the activity to resumed, and idling runs the work it posted, such as map
        // loading.
        T a = Robolectric.buildActivity(cls, new Intent().putExtra("json", json)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void viewRoutePlanShowsRouteMarkersAndStops() {
        ViewRoutePlanningActivity a = launch(ViewRoutePlanningActivity.class,
                plan("仓A", "120.0;30.0", "仓B", "120.05;30.1", "仓C", "120.1;30.2", "仓D", "120.0;30.3"));
        AMap map = ((MapView) a.findViewById(R.id.navi_view)).getMap();
        // The single polyline is drawn from routePlanning, not from the stops: its third point is
        // 30.3, the path's last latitude.
        List<Polyline> lines = map.getPolylines();
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getPoints().size());
        assertEquals(30.3, lines.get(0).getPoints().get(2).latitude, 1e-9);
        Map<String, Marker> markers = new HashMap<>();
        // Markers are keyed by title, one per stop name.
        for (Marker m : map.getMapScreenMarkers()) {
            markers.put(m.getTitle(), m);
        }
        assertEquals(4, markers.size());
        assertEquals(30.0, markers.get("仓A").getPosition().latitude, 1e-9);
        // Stop coordinates are read as longitude;latitude, so "120.1;30.2" puts 仓C at longitude
        // 120.1.
        assertEquals(120.1, markers.get("仓C").getPosition().longitude, 1e-9);
        assertEquals(30.3, markers.get("仓D").getPosition().latitude, 1e-9);
        // The first and last stops fill the start and end fields; the stops between them become
        // via rows.
        assertEquals("仓A", ((EditText) a.findViewById(R.id.start)).getText().toString());
        assertEquals("仓D", ((EditText) a.findViewById(R.id.end)).getText().toString());
        LinearLayout rows = a.findViewById(R.id.text_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("仓B", ((CustomEditText) rows.getChildAt(0)).getText().toString());
        assertEquals("仓C", ((CustomEditText) rows.getChildAt(1)).getText().toString());
        // The row for the third stop, whose orderNum is also 2, carries the tag 2.
        assertEquals(2, rows.getChildAt(1).getTag());

        // two via points: collapsed at first, the button toggles
        View shrink = a.findViewById(R.id.tu_shrink);
        View expand = a.findViewById(R.id.expand_btn);
        assertEquals(View.GONE, rows.getVisibility());
        expand.performClick();
        assertEquals(View.VISIBLE, rows.getVisibility());
        // tu_shrink is shown only while the rows are collapsed.
        assertEquals(View.GONE, shrink.getVisibility());
        expand.performClick();
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, shrink.getVisibility());

        // one via point: no toggle, the row is shown
        a = launch(ViewRoutePlanningActivity.class, plan("仓A", "120.0;30.0", "仓B", "120.05;30.1", "仓D", "120.0;30.3"));
        assertEquals(View.GONE, a.findViewById(R.id.expand_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_container).getVisibility());
        // Three stops give three markers.
        assertEquals(3, ((MapView) a.findViewById(R.id.navi_view)).getMap().getMapScreenMarkers().size());

        // A comma instead of ';' is rejected: the toast appears and no route line is drawn.
        a = launch(ViewRoutePlanningActivity.class, plan("仓A", "120.0;30.0", "仓B", "120.05,30.1"));
        assertEquals("坐标格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(((MapView) a.findViewById(R.id.navi_view)).getMap().getPolylines().isEmpty());
        // Unparseable JSON gets a different toast from bad coordinates.
        launch(ViewRoutePlanningActivity.class, "{bad");
        assertEquals("json解释异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routePlanReturnsPathKmAndStops() {
        // All three stops lie on the 120.0 meridian, so every returned point must have longitude
        // 120.0.
        RoutePlanningActivity a = launch(RoutePlanningActivity.class,
                plan("仓A", "120.0;30.0", "仓B", "120.0;30.1", "仓C", "120.0;30.2"));
        View confirm = a.findViewById(R.id.confirm_btn);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(a.isFinishing());
        assertEquals(LocalJsService.ROUTE_PLAN_RESULT, shadowOf(a).getResultCode());
        RoutePlanResult r = JsonUtil.fromJson(shadowOf(a).getResultIntent().getStringExtra("json"), RoutePlanResult.class);
        // 0.2 degrees of latitude along one meridian is about 22.2 km
        assertEquals(22, r.getShippingKil());
        // Returned points are numbered in order, start at the first stop, end at the last and pass
        // through the via stop.
        List<CoorVo> pts = r.getRoutePlanning();
        assertEquals(30.0, pts.get(0).getLat(), 1e-9);
        assertEquals(30.2, pts.get(pts.size() - 1).getLat(), 1e-9);
        boolean via = false;
        for (int i = 0; i < pts.size(); i++) {
            assertEquals(i, pts.get(i).getSorting());
            assertEquals(120.0, pts.get(i).getLng(), 1e-9);
            via |= Math.abs(pts.get(i).getLat() - 30.1) < 1e-9;
        }
        assertTrue(via);
        List<RoutePlanVo> stops = r.getGetRelationShippingPlanToShippingPlanDetail();
        // All three stops come back, in the same order.
        assertEquals(3, stops.size());
        assertEquals("仓C", stops.get(2).getToWarehouseFullName());

        // Non-numeric coordinates give the JSON error toast on this screen, unlike the coordinate
        // toast on the others, and confirm stays disabled.
        a = launch(RoutePlanningActivity.class, plan("仓A", "120.0;30.0", "仓B", "东经;北纬"));
        assertEquals("json解释异常", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.confirm_btn).isEnabled());
    }

    @Test
    public void routeNaviPlanOpensNavigation() {
        String json = plan("仓A", "120.0;30.0", "仓B", "120.05;30.1", "仓C", "120.1;30.2");
        RouteNaviPlanActivity a = launch(RouteNaviPlanActivity.class, json);
        // The plan screen starts RouteNaviActivity during launch and finishes itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RouteNaviActivity.class.getName(), next.getComponent().getClassName());
        // Stops are converted from "lng;lat" to NaviLatLng: "120.05;30.1" becomes latitude 30.1,
        // longitude 120.05.
        List<NaviLatLng> lnglats = JsonUtil.fromJsonList(next.getStringExtra("lnglats"), new ListNaviLatLng().getType());
        assertEquals(3, lnglats.size());
        assertEquals(30.1, lnglats.get(1).getLatitude(), 1e-9);
        assertEquals(120.05, lnglats.get(1).getLongitude(), 1e-9);
        assertArrayEquals(new String[]{"仓A", "仓B", "仓C"}, next.getStringArrayExtra("address"));
        // The plan JSON is passed on unchanged.
        assertEquals(json, next.getStringExtra("json"));
        assertTrue(a.isFinishing());

        // A coordinate without ';' stops the hand-off: the toast appears, no navigation starts and
        // the screen stays open.
        a = launch(RouteNaviPlanActivity.class, plan("仓A", "120.0;30.0", "仓B", "120.1"));
        assertEquals("坐标格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
