/*
 * Hosts the app's HTML page in a WebView and connects it to native features through
 * LocalJsService, which page scripts reach as "android". Results of native work go back to the
 * page as calls to named JavaScript functions through callJs. Upload results travel as a message
 * to the main-thread handler, while scan and route-planning results arrive in onActivityResult.
 * The page is loaded from a copy under FileConfig.AppPath when one exists, otherwise from the
 * bundled assets, and message 5 reloads it.
 */
package com.raldavia.scp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldavia.scp.common.FileUploadUtil;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.db.MsgCountChangeListener;
import com.raldavia.scp.db.MsgCountDb;
import com.raldavia.scp.service.LocalJsService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面: 承载页面(www/index.html), 页面通过 LocalJsService 调用本地功能.
 */
public class MainActivity extends BaseActivity {

    private WebView webView;
    private LocalJsService localJsService;

    // 1: 下载结果 3: 上传结果 4: 选择图片/拍照 5: 刷新页面 6: 安装apk
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The handler is created while the activity is constructed, so it runs on the main
            // thread and lets other threads, such as the upload callback, reach the page; each
            // case reads only the bundle keys its sender put in.
            switch (msg.what) {
                case 1:
                    // Download case: on success the saved file at "path" is opened; otherwise the
                    // bundle's "msg" text is shown as a toast.
                    if (data.getBoolean("isSuccess")) {
                        localJsService.openFile(data.getString("path"));
                    } else {
                        showToast(data.getString("msg"));
                    }
                    break;
                case 3:
                    // Upload case: the bundle is repacked as a JSON object, with "path" renamed to
                    // attachId, and passed to the page's uploadResult function.
                    Map<String, Object> result = new HashMap<>();
                    result.put("isSuccess", data.getBoolean("isSuccess"));
                    result.put("msg", data.getString("msg"));
                    result.put("attachId", data.getString("path"));
                    result.put("name", data.getString("name"));
                    result.put("obj", data.getString("obj"));
                    callJs("uploadResult", JsonUtil.toJson(result));
                    break;
                case 4:
                    localJsService.selectPicDialogShow();
                    // LocalJsService.isFile decides whether the dialog's files option is shown or
                    // hidden.
                    if (LocalJsService.isFile) {
                        localJsService.getSelectPicDialog().filesShow();
                    } else {
                        localJsService.getSelectPicDialog().filesHide();
                    }
                    break;
                case 5:
                    loadPage();
                    break;
                case 6:
                    String path = data.getString("path");
                    // Install case: the path is opened only if it names an existing regular file;
                    // a null path or a missing file shows the update-failed toast.
                    if (path != null && new File(path).isFile()) {
                        localJsService.openFile(path);
                    } else {
                        showToast("更新失败");
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A base URL saved in this activity's own preferences replaces FileUploadUtil's default;
        // when none is saved, the default stays.
        String baseUrl = getPreferences(MODE_PRIVATE).getString("baseUrl", null);
        if (baseUrl != null) {
            FileUploadUtil.baseUrl = baseUrl;
        }
        localJsService = new LocalJsService(this);
        localJsService.init();
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(localJsService, "android");
        // Each change in the stored message count is pushed to the page's updateMsgTotal.
        MsgCountDb.getInstance(this).registerChangeListener(new MsgCountChangeListener() {
            @Override
            public void change(int count) {
                updateMsgTotal(count);
            }
        });
        loadPage();
    }

    private void loadPage() {
        // A copy of index.html under AppPath/www takes precedence over the page bundled in assets.
        File index = new File(FileConfig.AppPath + "www/index.html");
        if (index.isFile()) {
            webView.loadUrl(Uri.fromFile(index).toString());
        } else {
            webView.loadUrl("file:///android_asset/www/index.html");
        }
    }

    private void callJs(final String function, final String arg) {
        // Posting to the UI thread lets callers on any thread use this. arg is inserted as raw
        // script, so it must already be a valid JavaScript expression; for example,
        // callJs("updateMsgTotal", "5") runs updateMsgTotal(5).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "(" + arg + ")");
            }
        });
    }

    public void updateMsgTotal(int count) {
        callJs("updateMsgTotal", String.valueOf(count));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: a chosen file is uploaded, while a cancel or an empty result only
        // dismisses the progress dialog.
        if (requestCode == LocalJsService.FILE_REQUEST) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                uploadFile(data.getData());
            } else {
                localJsService.getDialog().dismiss();
            }
        } else if (requestCode == LocalJsService.REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK && data != null) {
                // The scanned text is quoted into a JavaScript string literal, so a code AB12
                // becomes scanResult("AB12").
                callJs("scanResult", JSONObject.quote(data.getStringExtra("codedContent")));
            }
        } else if (requestCode == LocalJsService.ROUTE_PLAN_REQUEST) {
            if (resultCode == LocalJsService.ROUTE_PLAN_RESULT && data != null) {
                // The planner's JSON is passed unquoted, so the page receives it as an object.
                callJs("routePlanResult", data.getStringExtra("json"));
            }
        }
    }

    /**
     * 上传选择的文件, content 类型的 Uri 先复制到 AppPath/upload/ 下.
     */
    private void uploadFile(Uri uri) {
        String path;
        final String name;
        // A file Uri is uploaded from its own path. Any other scheme is first copied into
        // AppPath/upload/ under its display name, which overwrites an earlier copy with the same
        // name.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
            name = new File(path).getName();
        } else {
            name = getDisplayName(uri);
            File dir = new File(FileConfig.AppPath + "upload/");
            dir.mkdirs();
            path = new File(dir, name).getAbsolutePath();
            try {
                copy(uri, path);
            } catch (IOException e) {
                // When the copy fails, the dialog is dismissed and the upload never starts.
                localJsService.getDialog().dismiss();
                showToast("读取文件失败");
                return;
            }
        }
        localJsService.getDialog().show();
        FileUploadUtil.ghUploadFile(new FileUploadUtil.UploadCompleteListener() {
            @Override
            public void process(boolean isSuccess, String msg, String attachid) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                bundle.putBoolean("isSuccess", isSuccess);
                bundle.putString("path", attachid);
                bundle.putString("obj", LocalJsService.json);
                bundle.putString("name", name);
                message.setData(bundle);
                message.what = 3;
                handler.sendMessage(message);
                localJsService.getDialog().dismiss();
            }
        }, path, name, LocalJsService.UPLOAD_OBJECTID, LocalJsService.UPLOAD_JOBTYPECODE);
    }

    private String getDisplayName(Uri uri) {
        // The Uri's last path segment is the fallback when the provider returns no cursor, no row
        // or a null display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    private void copy(Uri uri, String path) throws IOException {
        // try-with-resources closes both streams even when reading or writing throws; read returns
        // -1 at the end of the stream.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty or denied result drops the request, and a
        // granted one resumes the action for its code: 2 camera, 3 call, 4 location.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == 2) {
            localJsService.camera();
        } else if (requestCode == 3) {
            localJsService.call();
        } else if (requestCode == 4) {
            localJsService.locationCallback();
        }
    }
}
