/*
 * Exercises the in-transit screen and its exception dialog against a BackendServer whose address
 * replaces FileUploadUtil.baseUrl before each test. The first test covers the flow from saving a
 * record and uploading photos to the call permission and an unknown id. The second saves records
 * with type and grade values at and beyond the labelled range and reads back the labels. Every
 * dialog assertion comes after await, which idles the main looper until the dialog's lines are
 * filled.
 */
package com.raldavia.scp;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.compents.CustomTextView;
import com.raldavia.scp.compents.ViewExceDialog;
import com.raldavia.scp.service.InTransitInfoService;
import com.raldavia.scp.service.LocalJsService;
import com.raldavia.scp.service.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstransitActivityTest {
    /**
     * Input for the screen: a plan code, a driver, two track entries listed newest first, and two
     * exceptions. e1 is saved to the server in the first test and nope never is, and the second
     * exception has no abnormalGrade.
     */
    private static final String INFO = "{\"shippingPlanCode\":\"SP-001\","
            + "\"driver\":{\"name\":\"张三\",\"phone\":\"13800000000\",\"vehicleId\":\"浙A12345\"},"
            + "\"logisticsInfo\":[{\"time\":\"2024-05-02 10:00\",\"address\":\"杭州\"},{\"time\":\"2024-05-01 08:00\",\"address\":\"上海\"}],"
            + "\"exceptions\":[{\"postion\":\"G60 120km\",\"exceId\":\"e1\",\"abnormalGrade\":2},{\"postion\":\"未知\",\"exceId\":\"nope\"}]}";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so records saved in one test do not carry over.
        server = BackendServer.start(0);
        FileUploadUtil.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves a record for the given id through InTransitInfoService with a fixed location, details
     * and isAffectArrivalTime 1. The test fails unless the reply's state is 1, and a failed
     * request yields state 0.
     */
    private void saveRecord(String id, int type, int grade) {
        Request req = new Request();
        req.put("inTransitInfoId", id);
        req.put("submissionLocation", "G60 120km");
        req.put("abnormalDetails", "发动机故障");
        req.put("abnormalType", type);
        req.put("abnormalGrade", grade);
        req.put("isAffectArrivalTime", 1);
        assertEquals(1, (int) new InTransitInfoService().save(req).getIntegerByName("state"));
    }

    private static TextView text(ViewExceDialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /** Runs the main looper until the dialog has answered (the driver lines are always set) and shows its photos. */
    private static ViewExceDialog await(ViewExceDialog dialog, int photos) throws InterruptedException {
        // Loops for at most ten seconds, sleeping 20 ms and idling the main looper each round so
        // posted work runs. It also returns on timeout, leaving the assertions that follow to
        // report what is missing.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((text(dialog, R.id.siji).length() == 0
                || ((LinearLayout) dialog.findViewById(R.id.pics)).getChildCount() < photos) && System.currentTimeMillis() < end);
        return dialog;
    }

    @Test
    public void instransitShowsTrackAndExceptionRecord() throws Exception {
        // Type 4 and grade 2 come back below as 车辆故障 and 中等.
        saveRecord("e1", 4, 2);
        // The latch counts callbacks rather than successes: ok is ignored, so a failed upload
        // still releases it and shows up later as a missing photo.
        final CountDownLatch uploads = new CountDownLatch(2);
        for (String name : new String[]{"start.png", "end.png"}) {
            // Uploads two image files from the resources with e1 as the related id, giving the
            // dialog two photos to show.
            FileUploadUtil.ghUploadFile((ok, msg, attachId) -> uploads.countDown(),
                    new File("src/main/res/mipmap/" + name).getAbsolutePath(), name, "e1", "scp_fac_intransit");
        }
        // Waits up to ten seconds for both callbacks before the screen is opened.
        assertTrue(uploads.await(10, TimeUnit.SECONDS));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LocalJsService.instransit starts the screen with INFO. Robolectric records a started
        // activity rather than launching it, so its Intent is taken from the shadow and driven
        // here.
        new LocalJsService(main).instransit(INFO, "1");
        Intent started = shadowOf(main).getNextStartedActivity();
        InstransitActivity activity = Robolectric.buildActivity(InstransitActivity.class, started).setup().get();

        // The label prefix is stripped so that only the plan code is compared.
        assertEquals("SP-001", ((TextView) activity.findViewById(R.id.planCode)).getText().toString().replace("运输计划单号:", ""));
        LinearLayout track = (LinearLayout) activity.findViewById(R.id.logistics);
        assertEquals(2, track.getChildCount());
        // Rows keep the JSON order; the first row is drawn in title_color and later rows in grey.
        CustomTextView newest = (CustomTextView) track.getChildAt(0);
        TextView newestTime = (TextView) newest.findViewById(R.id.time);
        assertEquals("2024-05-02 10:00", newestTime.getText().toString());
        assertEquals("杭州", ((TextView) newest.findViewById(R.id.address)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.title_color), newestTime.getCurrentTextColor());
        TextView olderTime = (TextView) track.getChildAt(1).findViewById(R.id.time);
        assertEquals("2024-05-01 08:00", olderTime.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.grey), olderTime.getCurrentTextColor());

        LinearLayout exceptions = (LinearLayout) activity.findViewById(R.id.exceptions);
        // One row per exception, including the one the server has no record of.
        assertEquals(2, exceptions.getChildCount());
        assertTrue(((TextView) exceptions.getChildAt(0)).getText().toString().contains("G60 120km"));
        exceptions.getChildAt(0).performClick();
        // Waits for two photos, one for each upload.
        ViewExceDialog dialog = await((ViewExceDialog) ShadowDialog.getLatestDialog(), 2);
        // Type 4 maps to 车辆故障, grade 2 to 中等 and isAffectArrivalTime 1 to 是.
        assertEquals("车辆故障", text(dialog, R.id.type).getText().toString());
        assertEquals("中等", text(dialog, R.id.level).getText().toString());
        assertEquals("是", text(dialog, R.id.isAffectArrivalTime).getText().toString());
        assertEquals("发动机故障", text(dialog, R.id.abnormalDetails).getText().toString());
        assertEquals("G60 120km", text(dialog, R.id.address).getText().toString());
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.pics)).getChildCount());
        // The driver lines come from INFO, not from the saved record.
        assertEquals("张三", text(dialog, R.id.siji).getText().toString());
        assertEquals("联系电话:13800000000", text(dialog, R.id.phone).getText().toString());
        assertEquals("车牌号:浙A12345", text(dialog, R.id.vectorId).getText().toString());
        assertEquals("运输计划单号:SP-001", text(dialog, R.id.shipId).getText().toString());
        // about as wide as the screen, so the labels and values keep to their lines
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must span at least 90% of the screen; a 1080-pixel-wide display would need a
        // width of 972 or more.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 0.9 * activity.getResources().getDisplayMetrics().widthPixels);

        // The call row asks for the permission first, dials after it is granted.
        dialog.findViewById(R.id.call).performClick();
        // The first tap only asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // Before the grant, either nothing is started or something other than a call.
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // After the grant, a second tap dials the driver's number as a tel: URI with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // An id the server doesn't know: no record fields, driver lines still shown.
        exceptions.getChildAt(1).performClick();
        // Waits for zero photos, so it returns as soon as the driver name line is filled.
        ViewExceDialog unknown = await((ViewExceDialog) ShadowDialog.getLatestDialog(), 0);
        // With no record on the server, the record fields stay empty and no photos are added.
        assertEquals("", text(unknown, R.id.type).getText().toString());
        assertEquals("", text(unknown, R.id.abnormalDetails).getText().toString());
        assertEquals(0, ((LinearLayout) unknown.findViewById(R.id.pics)).getChildCount());
        assertEquals("张三", text(unknown, R.id.siji).getText().toString());
        assertEquals("车牌号:浙A12345", text(unknown, R.id.vectorId).getText().toString());
    }

    @Test
    public void typeAndGradeLabelsAtTheirEdges() throws Exception {
        // Started directly with INFO in the json extra, so no bridge call is needed here.
        InstransitActivity activity = Robolectric.buildActivity(InstransitActivity.class,
                new Intent().putExtra("json", INFO)).setup().get();
        // Pairs of type and grade: 1 and 6 are the ends of the labelled types and 1 and 3 of the
        // labelled grades, while 0 and 7, and 0 and 4, fall outside and show 无类型 and 无级别.
        int[][] cases = {{0, 0}, {1, 1}, {6, 3}, {7, 4}};
        String[][] labels = {{"无类型", "无级别"}, {"道路施工", "一般"}, {"其它", "严重"}, {"无类型", "无级别"}};
        for (int i = 0; i < cases.length; i++) {
            saveRecord("r" + i, cases[i][0], cases[i][1]);
            // The dialog is built directly, so each saved id r0 to r3 can be shown without an
            // exception row for it.
            ViewExceDialog dialog = new ViewExceDialog(activity, R.style.DialogTheme);
            // The parsed INFO is set before show; await then waits for its driver name line.
            dialog.setInstransitInfo(JsonUtil.fromJson(INFO, com.raldavia.scp.vo.InstransitInfo.class));
            dialog.show("r" + i);
            await(dialog, 0);
            assertEquals(labels[i][0], text(dialog, R.id.type).getText().toString());
            assertEquals(labels[i][1], text(dialog, R.id.level).getText().toString());
        }
    }
}
