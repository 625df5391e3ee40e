/*
 * Drives MainActivity and its JavaScript bridge under Robolectric the way the hosted page would,
 * against a local backend HTTP server that each test starts and points FileUploadUtil.baseUrl at.
 * Bridge calls that download or upload go through page(), which runs them on a separate Looper
 * thread named JavaBridge and waits for them to return. Their effects are then polled by waitFor,
 * which idles the main looper between checks. The page's callbacks are read back as the last
 * javascript: URL loaded into the WebView. Files the app opens arrive as FileProvider content
 * Uris, which read() maps back to files under FileConfig.AppPath. setUp must clear the
 * FileProvider cache, start the server and set baseUrl before open() builds the activity.
 */
package com.raldavia.scp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.compents.SelectPicOrCameraDialog;
import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.db.MsgCountDb;
import com.raldavia.scp.service.LocalJsService;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryFinal;
import stub.backend.BackendServer;

/**
 * The main screen and its bridge, called as the page calls it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started for each test with port 0; its baseUrl is what FileUploadUtil.baseUrl points at
     * unless a test changes it.
     */
    private BackendServer server;
    private MainActivity main;
    /**
     * The object the activity registered on its WebView under the JavaScript name "android"; it is
     * replaced whenever open() rebuilds the activity.
     */
    private LocalJsService bridge;
    /**
     * JUnit makes a new instance for each test, so each test gets its own thread, started in setUp
     * and quit in tearDown; page() works only between the two.
     */
    private final HandlerThread javaBridge = new HandlerThread("JavaBridge");

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first files dir it saw; each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = BackendServer.start(0);
        // Set before open() so anything the activity builds at start already uses this server.
        FileUploadUtil.baseUrl = server.baseUrl();
        // Must run before page() posts to it, because getLooper() on a thread that was never
        // started returns null.
        javaBridge.start();
        open();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next one starts its own server.
        server.stop();
        // quit() ends the JavaBridge looper and drops any task still queued on it.
        javaBridge.quit();
    }

    /** Calls the bridge as a WebView does: on its JavaBridge thread, a Looper thread of its own. */
    private void page(Runnable call) throws Exception {
        // FutureTask wraps the call so an exception thrown on the JavaBridge thread is rethrown
        // here by get() as an ExecutionException, failing the test.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Handler(javaBridge.getLooper()).post(task);
        // Waits only for the bridge method itself to return; work it hands to other threads or to
        // the main looper is checked afterwards with waitFor.
        task.get(10, TimeUnit.SECONDS);
    }

    /** The loading dialog that the bridge showed is closed again. */
    private void loadingDismissed() throws InterruptedException {
        // Reads the bridge's private dialog field by reflection once, so every check in the wait
        // looks at the same dialog object.
        Dialog loading = ReflectionHelpers.getField(bridge, "dialog");
        waitFor(() -> !loading.isShowing());
    }

    private void open() {
        // setup() runs create, start and resume, so the WebView and its JavaScript interface exist
        // when the next line looks them up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast assumes a LocalJsService was registered as "android"; under any other name
        // bridge is null and hostsThePageAndTakesActivityResults fails its first assert.
        bridge = (LocalJsService) shadowOf(webView()).getJavascriptInterface("android");
    }

    private WebView webView() {
        return (WebView) main.findViewById(R.id.web_view);
    }

    /**
     * The shadow WebView records each loadUrl, so this is either the page URL or the latest
     * javascript: callback the bridge sent.
     */
    private String lastJs() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper each round so
        // that posted UI work such as toasts, dialog dismissal and activity starts can run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never became true within the limit.
        assertTrue(done.getAsBoolean());
    }

    private Intent waitForStarted() throws InterruptedException {
        final ShadowActivity shadow = shadowOf(main);
        // peek leaves the intent queued, so the following get returns and removes it; in a loop
        // each round then waits for a new start.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private JsonObject waitForUpload() throws InterruptedException {
        waitFor(() -> lastJs().startsWith("javascript:uploadResult("));
        String js = lastJs();
        // Keeps the text between the first '(' and the final character, which must be ')':
        // javascript:uploadResult({"isSuccess":true}) yields {"isSuccess":true}.
        return JsonParser.parseString(js.substring(js.indexOf('(') + 1, js.length() - 1)).getAsJsonObject();
    }

    /** The file behind a FileProvider Uri of files-path "files" (root AppPath). */
    private static String read(Uri uri) throws Exception {
        // Also checks that the Uri came from the app's own FileProvider authority.
        assertEquals("com.raldavia.scp.fileprovider", uri.getAuthority());
        File file = new File(FileConfig.AppPath, uri.getPath().substring("/files/".length()));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void grant(String permission, int requestCode) {
        // Granted in the shadow application first, so a permission check made inside the callback
        // sees it, then the result is delivered as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        main.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void hostsThePageAndTakesActivityResults() throws Exception {
        assertNotNull(bridge);
        // No updated www/index.html has been written in this test, so the activity starts with the
        // bundled asset page.
        assertEquals("file:///android_asset/www/index.html", lastJs());
        String page;
        try (InputStream in = main.getAssets().open("www/index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each callback the bridge invokes by name must exist as a function in the bundled page,
        // or the javascript: URLs would call nothing.
        for (String callback : new String[]{"updateMsgTotal", "uploadResult", "scanResult", "routePlanResult"}) {
            assertTrue(callback, page.contains("function " + callback + "("));
        }
        Intent plan = new Intent().putExtra("json", "{\"shippingKil\":12}");
        // The route plan JSON from the result intent is handed to the page unchanged as the
        // argument of routePlanResult.
        main.onActivityResult(LocalJsService.ROUTE_PLAN_REQUEST, LocalJsService.ROUTE_PLAN_RESULT, plan);
        assertEquals("javascript:routePlanResult({\"shippingKil\":12})", lastJs());
        // a refused permission starts nothing
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void resetIpSurvivesRestartAndServerCallsGoThere() throws Exception {
        // resetIp stores the address so that a freshly built activity puts it back into
        // FileUploadUtil.baseUrl.
        bridge.resetIp(server.baseUrl());
        // A different address, so the assert below passes only if open() replaced it.
        FileUploadUtil.baseUrl = "http://127.0.0.1:9";
        open();
        assertEquals(server.baseUrl(), FileUploadUtil.baseUrl);
        // a failed download: the server's answer is shown, nothing is opened
        page(() -> bridge.downloadFile("no-such-id"));
        // The expected toast is the message the server sends back for an unknown attachment id.
        waitFor(() -> "附件不存在: no-such-id".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The loading dialog must close on failure as well as on success.
        loadingDismissed();
    }

    @Test
    public void messageCountAndPhoneType() {
        // Starting from zero makes the counts below independent of anything MsgCountDb already
        // stored.
        bridge.clearMsgTotal();
        assertEquals("javascript:updateMsgTotal(0)", lastJs());
        // Each update() adds one; after two, getMsgTotal returns 2 and the page has been sent
        // updateMsgTotal(2).
        MsgCountDb.getInstance(main).update();
        MsgCountDb.getInstance(main).update();
        assertEquals(2, bridge.getMsgTotal());
        assertEquals("javascript:updateMsgTotal(2)", lastJs());
        bridge.clearMsgTotal();
        assertEquals(0, bridge.getMsgTotal());
        assertEquals("javascript:updateMsgTotal(0)", lastJs());
        assertEquals("android", bridge.getPhonetype());
    }

    @Test
    public void uploadChosenFileThenDownloadIt() throws Exception {
        // uploadFile opens a GET_CONTENT chooser instead of uploading right away; the upload
        // starts only once its result is delivered.
        bridge.uploadFile("obj-7", "contract");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The picked file lives under AppPath so that the app's FileProvider can give it a content
        // Uri.
        File picked = new File(FileConfig.AppPath + "picked/report.txt");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), "report body".getBytes(StandardCharsets.UTF_8));
        // receiveResult matches the chooser intent, so onActivityResult sees the request code the
        // bridge used for it.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(main, "com.raldavia.scp.fileprovider", picked)));
        JsonObject result = waitForUpload();
        assertTrue(result.get("isSuccess").getAsBoolean());
        assertEquals("report.txt", result.get("name").getAsString());

        // again and again, as the page calls it
        for (int i = 0; i < 3; i++) {
            // Repeated because each call must leave the bridge ready for the next: every round the
            // started intent is consumed and the dialog closed.
            page(() -> bridge.downloadFile(result.get("attachId").getAsString()));
            Intent view = waitForStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The type matches the uploaded name report.txt.
            assertEquals("text/plain", view.getType());
            assertEquals("report body", read(view.getData()));
            loadingDismissed();
        }
    }

    @Test
    public void photoFromDialogIsCompressedAndUploaded() throws Exception {
        // isFile true asks for the dialog's files option; the same string must come back as obj in
        // the upload result.
        String json = "{\"objectId\":\"obj-8\",\"isFile\":true}";
        bridge.openOrCamera(json);
        // Request code 2 is the camera permission request, the same code codeScan uses.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        File dir = new File(FileConfig.AppPath + "dcim");
        dir.mkdirs();
        // A 40x30 PNG in the directory assigned to GalleryFinal.photoDir below; the upload result
        // then names a.png.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
        GalleryFinal.photoDir = dir;
        // The dialog appears only after the permission result, and only once the main looper has
        // run.
        grant(Manifest.permission.CAMERA, 2);
        shadowOf(Looper.getMainLooper()).idle();
        SelectPicOrCameraDialog dialog = bridge.getSelectPicDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.files).getVisibility());

        // Choosing photos ends in the same uploadResult callback as a chosen file.
        dialog.findViewById(R.id.photos).performClick();
        JsonObject result = waitForUpload();
        assertTrue(result.get("isSuccess").getAsBoolean());
        assertEquals("a.png", result.get("name").getAsString());
        // The request JSON is echoed back verbatim as obj.
        assertEquals(json, result.get("obj").getAsString());

        // Without isFile the same dialog instance is reused with its files option hidden.
        bridge.openOrCamera("{\"objectId\":\"obj-8\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.files).getVisibility());
    }

    @Test
    public void openAttachmentByUrl() throws Exception {
        // putFile stores the bytes on the server and returns the URL they are served at.
        String url = server.putFile("docs/note.pdf", "pdf".getBytes(StandardCharsets.UTF_8));
        page(() -> bridge.openAttchByUrl(url, "note.pdf"));
        Intent view = waitForStarted();
        // The type is application/pdf for the name note.pdf.
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().startsWith("content://com.raldavia.scp.fileprovider/"));
        assertEquals("pdf", read(view.getData()));
        loadingDismissed();

        // a failed download is shown and opens nothing
        page(() -> bridge.openAttchByUrl(server.baseUrl() + "/files/docs/missing.pdf", "missing.pdf"));
        // Only the presence of a toast is checked here, not its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        loadingDismissed();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateResUnzipsIntoWwwAndReloads() throws Exception {
        // A one-entry zip built in memory; closing the stream at the end of the try writes the
        // central directory that unzipping needs.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>v2</html>".getBytes(StandardCharsets.UTF_8));
        }
        String url = server.putFile("res/www.zip", zip.toByteArray());
        page(() -> bridge.updateRes(url));
        File index = new File(FileConfig.AppPath + "www/index.html");
        waitFor(() -> lastJs().equals(Uri.fromFile(index).toString()));
        assertEquals("<html>v2</html>", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        // the updated page is also what a new start loads
        open();
        assertEquals(Uri.fromFile(index).toString(), lastJs());

        // A missing zip must show the fixed failure toast and close the dialog.
        page(() -> bridge.updateRes(server.baseUrl() + "/files/res/missing.zip"));
        waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        loadingDismissed();
    }

    @Test
    public void updateAppStartsInstall() throws Exception {
        // Three arbitrary bytes; only the download and the install intent are checked, not the
        // package.
        String url = server.putFile("app/scp.apk", new byte[]{1, 2, 3});
        page(() -> bridge.updateApp(url));
        Intent install = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved in an apk directory under the name taken from the URL.
        assertTrue(install.getData().getPath().endsWith("/apk/scp.apk"));
        loadingDismissed();
    }

    @Test
    public void openWindowAndDownloadView() {
        // openWindow starts WebViewActivity; building that activity from the same intent shows
        // which URL it loads.
        bridge.openWindow("http://127.0.0.1/help.html");
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewActivity window = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = (WebView) window.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/help.html", shadowOf(view).getLastLoadedUrl());

        // The download page goes to the system as a plain VIEW intent.
        bridge.openAppDownloadView("http://127.0.0.1/app");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/app"), intent.getData());
    }

    @Test
    public void callAsksPermissionThenDials() {
        // Without CALL_PHONE granted the bridge requests it with code 3 and does not dial yet.
        bridge.call("13800000000");
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
        // Whatever started before the grant must not be ACTION_CALL; getNextStartedActivity also
        // consumes it, so the intent read below is the dial.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
        // The call is placed from onRequestPermissionsResult, which carries no number, so the
        // bridge must have kept the one from call().
        grant(Manifest.permission.CALL_PHONE, 3);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000000"), dial.getData());
    }

    @Test
    public void codeScanResultGoesToPage() throws Exception {
        // codeScan needs the camera permission first; the capture screen is started for result
        // only after the grant.
        bridge.codeScan();
        grant(Manifest.permission.CAMERA, 2);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // Renders a 200x200 QR image of the expected text, black for set modules and white
        // elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode("SP-2024-0015", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage frame = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = new File(FileConfig.AppPath + "frame.png");
        ImageIO.write(frame, "png", file);
        // framePath is set to the PNG before CaptureActivity is built; the asserts below show it
        // finishes with RESULT_OK.
        CaptureActivity.framePath = file.getPath();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Feeds the capture result back under the same request, and the main activity passes the
        // text to scanResult as a quoted JS string.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("javascript:scanResult(\"SP-2024-0015\")", lastJs());
    }
}
