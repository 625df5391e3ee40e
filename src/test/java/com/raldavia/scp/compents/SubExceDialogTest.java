package com.raldavia.scp.compents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.raldavia.scp.R;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.service.InTransitInfoService;
import com.raldavia.scp.service.Response;
import com.raldavia.scp.vo.Driver;
import com.raldavia.scp.vo.ViewNaviParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SubExceDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        FileUploadUtil.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        AMapLocationClient.mockFix = null;
        GalleryFinal.photoDir = null;
    }

    @Test
    public void reportWithLocationPhotosAndSubmit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileConfig.AppPath = activity.getFilesDir() + "/";
        ViewNaviParam param = new ViewNaviParam();
        Driver driver = new Driver();
        driver.setName("张三");
        driver.setVehicleId("V001");
        param.setDriver(driver);
        param.setShippingPlanId("SP1");
        // wired as RouteNaviActivity does
        final SubExceDialog dialog = new SubExceDialog(activity);
        dialog.setViewNaviParam(param);
        final SelectPicDialog selectPicDialog = new SelectPicDialog(activity, R.style.DialogTheme, dialog);
        dialog.addOnClickListener(v -> selectPicDialog.show());
        dialog.show();
        idle();
        TextView address = dialog.findViewById(R.id.address);

        // no fix: the address stays empty and submit is refused
        dialog.findViewById(R.id.location).performClick();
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
        assertEquals("详情不能为空", ShadowToast.getTextOfLatestToast());

        dialog.setAddress("长沙市岳麓区麓谷大道66号", new LatLonPoint(28.2179, 112.8877));
        assertEquals("长沙市岳麓区麓谷大道66号", address.getText().toString());

        // a photo from the gallery and one from the camera, each uploaded under the record id
        File dir = tmp.newFolder("DCIM");
        writeJpeg(new File(dir, "a.jpg"));
        GalleryFinal.photoDir = dir;
        LinearLayout pics = dialog.findViewById(R.id.pics);
        for (int id : new int[] {R.id.photos, R.id.photograph}) {
            int before = pics.getChildCount();
            dialog.findViewById(R.id.addPic).performClick();
            idle();
            selectPicDialog.findViewById(id).performClick();
            for (int i = 0; i < 200 && pics.getChildCount() == before; i++) {
                idle();
                Thread.sleep(25);
            }
        }
        assertEquals(3, pics.getChildCount());
        // one of the three slots is left, so the add button stays
        assertEquals(1, dialog.getEnable_count());

        ((EditText) dialog.findViewById(R.id.abnormalDetails)).setText("前方事故封路");
        dialog.findViewById(R.id.level_2).performClick();
        dialog.findViewById(R.id.isAffectArrivalTime).performClick();
        dialog.findViewById(R.id.submit).performClick();
        // saved on a background thread; success closes the dialog and resets the form
        for (int i = 0; i < 200 && address.length() > 0; i++) {
            idle();
            Thread.sleep(25);
        }
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        List<Map<String, Object>> saved = server.records("saveInTransitInfo");
        assertEquals(1, saved.size());
        Response resp = new InTransitInfoService().loadById((String) saved.get(0).get("inTransitInfoId"));
        assertEquals(Integer.valueOf(1), resp.getIntegerByName("state"));
        Map<?, ?> data = resp.getObjectByName("data", Map.class);
        assertEquals("长沙市岳麓区麓谷大道66号", data.get("submissionLocation"));
        assertEquals("28.2179;112.8877", data.get("locationLongitudeLatitude"));
        assertEquals("前方事故封路", data.get("abnormalDetails"));
        assertEquals("1", data.get("isAffectArrivalTime"));
        assertEquals(2.0, ((Number) data.get("abnormalGrade")).doubleValue(), 0);
        assertEquals(2, data.get("photoUrl").toString().split(";").length);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeJpeg(File f) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
