/*
 * Opens the exception-report dialog from RouteNaviActivity's submit button against a local
 * BackendServer. It fills the form step by step, checking the validation toasts, the location
 * fill-in, the photo uploads and slot counts, the layout, and the saved record. It then reads that
 * record back through ViewExceDialog. AMapLocationClient.mockFix, GalleryFinal.photoDir and the
 * AMapNavi singleton are static state that outlives the test, so tearDown resets them. Uploads and
 * saves finish off the main thread, so idle() runs queued main-thread tasks and waitFor() polls a
 * condition for up to about five seconds.
 */
package com.raldavia.scp.compents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.raldavia.scp.R;
import com.raldavia.scp.RouteNaviActivity;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.service.InTransitInfoService;
import com.raldavia.scp.service.Response;
import com.raldavia.scp.vo.InstransitInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SubExceDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // The static base URL sends every upload and service call in this test to the local
        // server.
        FileUploadUtil.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later tests start with no location fix and no photo directory.
        AMapLocationClient.mockFix = null;
        GalleryFinal.photoDir = null;
        // The navigation singleton received a route in the test, so it is destroyed here rather
        // than carried into the next test.
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void reportWithLocationPhotosAndSubmit() throws Exception {
        // opened from the navigation screen, wired as RouteNaviActivity does
        NaviLatLng from = new NaviLatLng(30.25, 120.15);
        NaviLatLng to = new NaviLatLng(30.27, 120.17);
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).calculateDriveRoute(
                Collections.singletonList(from), Collections.singletonList(to), Collections.emptyList(), 0);
        // The extras carry the two route points as JSON, the start and end names, and the shipping
        // plan JSON with its driver.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteNaviActivity.class)
                .putExtra("lnglats", JsonUtil.toJson(Arrays.asList(from, to)))
                .putExtra("address", new String[]{"仓库A", "门店C"})
                .putExtra("json", "{\"shippingPlanId\":\"SP1\",\"driver\":{\"name\":\"张三\",\"vehicleId\":\"V001\"}}");
        Activity activity = Robolectric.buildActivity(RouteNaviActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.sub_btn).performClick();
        idle();
        // getLatestDialog returns the dialog that the submit button just showed.
        final SubExceDialog dialog = (SubExceDialog) ShadowDialog.getLatestDialog();
        TextView address = dialog.findViewById(R.id.address);

        // no fix: the address stays empty and submit is refused
        dialog.findViewById(R.id.location).performClick();
        // With no mockFix, the location tap fills in nothing, so submit fails on the empty place
        // before it checks the details.
        idle();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("上报地点不能为空", ShadowToast.getTextOfLatestToast());

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.54);
        fix.setLongitude(114.41);
        fix.setAddress("武汉市洪山区东湖大道88号");
        AMapLocationClient.mockFix = fix;
        dialog.findViewById(R.id.location).performClick();
        idle();
        assertEquals("武汉市洪山区东湖大道88号", address.getText().toString());
        dialog.findViewById(R.id.submit).performClick();
        // Once the address is filled, the next refusal comes from the empty details field.
        assertEquals("详情不能为空", ShadowToast.getTextOfLatestToast());

        // setAddress overwrites the located address. Its point is later saved as
        // "28.2179;112.8877", latitude first.
        dialog.setAddress("长沙市岳麓区麓谷大道66号", new LatLonPoint(28.2179, 112.8877));
        assertEquals("长沙市岳麓区麓谷大道66号", address.getText().toString());

        // a batch of two photos: each is uploaded under the record id, shows itself and takes one slot
        File dir = tmp.newFolder("DCIM");
        writeJpeg(new File(dir, "a.jpg"), 40, 30);
        writeJpeg(new File(dir, "b.jpg"), 30, 40);
        GalleryFinal.photoDir = dir;
        LinearLayout pics = dialog.findViewById(R.id.pics);
        View add = dialog.findViewById(R.id.addPic);
        // The batch is handed to addPic directly. Each photo then uploads on a background thread
        // before its thumbnail appears.
        dialog.addPic(Arrays.asList(photo(new File(dir, "a.jpg")), photo(new File(dir, "b.jpg"))));
        // pics holds the thumbnails plus the add button, which stays a child even when hidden. Two
        // photos therefore give 3 children, and three photos give 4.
        waitFor(() -> pics.getChildCount() == 3);
        // There are three slots in all, so two photos leave one free.
        assertEquals(1, dialog.getEnable_count());
        assertEquals(View.VISIBLE, add.getVisibility());
        // The bitmaps keep their pixel widths, 40 + 30 = 70, one for the landscape picture and one
        // for the portrait picture.
        assertEquals(70, bitmap(pics.getChildAt(0)).getWidth() + bitmap(pics.getChildAt(1)).getWidth());
        File[] stored = new File(server.storageDir(), "attach").listFiles();
        assertEquals(2, stored.length);
        // Two stored files with different bytes show that each photo was uploaded on its own, not
        // one photo twice.
        assertFalse(Arrays.equals(Files.readAllBytes(stored[0].toPath()), Files.readAllBytes(stored[1].toPath())));
        // and one from the camera
        pick(dialog, add, R.id.photograph);
        // The camera pick fills the third slot: three thumbnails plus the add button.
        assertEquals(4, pics.getChildCount());
        // the thumbnails are as tall as their pictures: submit stays inside the window
        View submit = dialog.findViewById(R.id.submit);
        int[] at = new int[2];
        submit.getLocationInWindow(at);
        assertTrue(submit.getHeight() > 0);
        // The bottom of the submit button must lie within the height of the dialog's decor view.
        assertTrue(at[1] + submit.getHeight() <= dialog.getWindow().getDecorView().getHeight());
        // all three slots are used: the add button goes
        assertEquals(0, dialog.getEnable_count());
        assertEquals(View.GONE, add.getVisibility());
        // tapping a thumbnail still opens the picker, and the pick replaces that photo
        View first = pics.getChildAt(0);
        // The old drawable is kept to show that the later pick swaps the image instead of adding a
        // thumbnail.
        Object old = ((ImageView) first.findViewById(R.id.img)).getDrawable();
        pick(dialog, first, R.id.photos);
        assertEquals(4, pics.getChildCount());
        assertNotSame(old, ((ImageView) first.findViewById(R.id.img)).getDrawable());
        // deleting the replaced photo removes its new attachment and brings the add button back,
        // and the next pick adds a photo
        first.findViewById(R.id.deleteBtn).performClick();
        // Deleting frees a slot, so the add button shows again while the child count drops back to
        // three.
        idle();
        assertEquals(View.VISIBLE, add.getVisibility());
        pick(dialog, add, R.id.photos);
        assertEquals(4, pics.getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        // the form is about as wide as the screen and the three thumbnails show whole
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 0.9 * activity.getResources().getDisplayMetrics().widthPixels);
        for (int i = 0; i < 3; i++) {
            assertTrue(pics.getChildAt(i).getRight() <= pics.getWidth());
        }

        ((EditText) dialog.findViewById(R.id.abnormalDetails)).setText("前方事故封路");
        RadioButton type = dialog.findViewById(R.id.type_4);
        RadioButton level = dialog.findViewById(R.id.level_2);
        // performClick checks the radio buttons. Their labels are compared later with what
        // ViewExceDialog shows.
        type.performClick();
        level.performClick();
        dialog.findViewById(R.id.isAffectArrivalTime).performClick();
        dialog.findViewById(R.id.submit).performClick();
        // saved on a background thread; success closes the dialog and resets the form
        waitFor(() -> address.length() == 0);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        List<Map<String, Object>> saved = server.records("saveInTransitInfo");
        assertEquals(1, saved.size());
        // The record id comes from what the server stored, and the record is loaded back through
        // the service; state 1 means success.
        Response resp = new InTransitInfoService().loadById((String) saved.get(0).get("inTransitInfoId"));
        assertEquals(Integer.valueOf(1), resp.getIntegerByName("state"));
        Map<?, ?> data = resp.getObjectByName("data", Map.class);
        assertEquals("长沙市岳麓区麓谷大道66号", data.get("submissionLocation"));
        assertEquals("28.2179;112.8877", data.get("locationLongitudeLatitude"));
        assertEquals("前方事故封路", data.get("abnormalDetails"));
        // The checkbox was tapped once, so the record stores "1".
        assertEquals("1", data.get("isAffectArrivalTime"));
        // Three photos remain after the delete and re-pick, so photoUrl holds three entries
        // separated by ';'.
        assertEquals(3, data.get("photoUrl").toString().split(";").length);

        // the type and level picked on the form read back under the same names, and the photos show
        ViewExceDialog view = new ViewExceDialog(activity, R.style.DialogTheme);
        view.setInstransitInfo(JsonUtil.fromJson("{\"driver\":{\"name\":\"张三\"}}", InstransitInfo.class));
        view.show((String) saved.get(0).get("inTransitInfoId"));
        LinearLayout viewPics = view.findViewById(R.id.pics);
        waitFor(() -> viewPics.getChildCount() == 3);
        assertEquals(type.getText(), ((TextView) view.findViewById(R.id.type)).getText().toString());
        assertEquals(level.getText(), ((TextView) view.findViewById(R.id.level)).getText().toString());
    }

    /** Taps view, picks from the picker that it opens and waits for the upload. */
    private static void pick(SubExceDialog dialog, View view, int id) throws Exception {
        view.performClick();
        idle();
        // The picker that the tap opened is the most recently shown dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(id).performClick();
        idle();
        View back = dialog.findViewById(R.id.back);
        // The dialog's back view is visible while an upload runs, so waiting for it to hide marks
        // the end of the upload.
        waitFor(() -> back.getVisibility() != View.VISIBLE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms is about five seconds; each round runs main-thread tasks so that
        // posted results take effect.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checks once more so that a condition which never held fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PhotoInfo photo(File f) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(f.getAbsolutePath());
        return info;
    }

    private static Bitmap bitmap(View thumbnail) {
        return ((BitmapDrawable) ((ImageView) thumbnail.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    private static void writeJpeg(File f, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour at JPEG quality 90; the two files differ only in size, which is enough
        // for their bytes to differ.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
