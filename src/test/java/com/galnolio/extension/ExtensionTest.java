/*
 * Checks the extension runtime under Robolectric. ExtensionEntry.init accepts one good config and
 * logs a distinct code under Logger.TAG for each refusal. MessageHub.MessageCallback holds
 * messages back until an extension Handler arrives. RemoteExtension, AssetsSource and FileSource
 * check names and files. ExtensionEntry keeps its state in static fields, so setUp clears them,
 * and tests that need several first-time inits call setUp again part way through.
 */
package com.galnolio.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    private Context app;

    /**
     * Without clearing initCount and instance, init would see the previous success and refuse as a
     * repeat.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ExtensionEntry.initCount = 0;
        ExtensionEntry.instance = null;
    }

    private String lastError() {
        // ShadowLog keeps all entries per tag in order, so the newest is the last; null means
        // nothing has been logged under the tag yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initSucceedsOnlyOnceAndRefusesBadOrLocalOnlyConfigs() {
        assertTrue(ExtensionEntry.init(app, "extension.json"));
        // A second call on unchanged state is refused and logs -100#2.
        assertFalse(ExtensionEntry.init(app, "extension.json"));
        assertEquals("-100#2", lastError());
        // the device id is reported once init has passed
        assertTrue(ShadowLog.getLogsForTag(ReportClient.TAG).get(0).msg.contains(DeviceIdProvider.getUdid()));

        // Clears the statics again, so the next init counts as a first call.
        setUp();
        // extension_local.json is refused with -106; extension_bad.json gives a code beginning
        // -102#, followed by a varying part.
        assertFalse(ExtensionEntry.init(app, "extension_local.json"));
        assertEquals("-106", lastError());

        setUp();
        assertFalse(ExtensionEntry.init(app, "extension_bad.json"));
        assertTrue(lastError().startsWith("-102#"));

        setUp();
        // With this pid listed as the package name plus :remote, init refuses and logs -101.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        assertFalse(ExtensionEntry.init(app, "extension.json"));
        assertEquals("-101", lastError());
    }

    @Test
    public void localOnlyLoadFailsQuietlyWhenNoExtensionCanBeLoaded() {
        // After a successful init, a new loader's extensionDir exists as a directory, yet
        // loadExtension returns false instead of throwing.
        assertTrue(ExtensionEntry.init(app, "extension_allowed.json"));
        ExtensionLoader loader = new ExtensionLoader();
        assertTrue(loader.extensionDir.isDirectory());
        assertFalse(loader.loadExtension());
    }

    @Test
    public void messageHubQueuesUntilTheExtensionHandlerArrives() throws Exception {
        // MessageCallback is an inner class, so it has to be created through a MessageHub
        // instance.
        MessageHub.MessageCallback callback = new MessageHub().new MessageCallback();
        final List<String> received = new ArrayList<>();
        // Records each forwarded message as what:obj on the main looper.
        Handler extension = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what + ":" + msg.obj);
            }
        };
        // what 1000 carries a Pair of target what and payload; with no Handler known yet, these
        // are held back, so the list stays empty.
        callback.handleMessage(Message.obtain(null, 1000, Pair.create(1, "a")));
        callback.handleMessage(Message.obtain(null, 1000, Pair.create(2, "b")));
        assertTrue(received.isEmpty());
        // what 200 hands over the Handler; the two held messages go out before the third, and
        // idling the looper delivers all three in order.
        callback.handleMessage(Message.obtain(null, 200, extension));
        callback.handleMessage(Message.obtain(null, 1000, Pair.create(3, "c")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:a", "2:b", "3:c"), received);

        // what 201 with a JSONObject goes to ReportClient, whose log under its tag is the JSON
        // text.
        callback.handleMessage(Message.obtain(null, 201, new JSONObject().put("event", "x")));
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag(ReportClient.TAG);
        assertEquals("{\"event\":\"x\"}", reports.get(reports.size() - 1).msg);
    }

    @Test
    public void remoteExtensionRules() {
        List<String> names = Arrays.asList("libRiskStub.so", "RiskStub.dex");
        // With base /base, the dex and so loadables are files of the listed names directly in that
        // directory, not in /sandbox.
        RemoteExtension re = new RemoteExtension(null, "remote", "/base", "/sandbox", names, false, "assets");
        assertEquals("/base/RiskStub.dex", re.dexLoadable.filePath);
        assertEquals("/base/libRiskStub.so", re.soLoadable.filePath);
        assertEquals(10013, re.compareVersion(re));
        // The constructor rejects a .jar name with a RuntimeException. The AssertionError thrown
        // if it is accepted is an Error, so the catch cannot swallow it.
        try {
            re.new LoadableFile("a.jar", "a.jar");
            throw new AssertionError("a.jar accepted");
        } catch (RuntimeException e) {
            assertEquals("loadable name invalid : a.jar", e.getMessage());
        }
    }

    @Test
    public void sourcesCheckTheirFiles() throws Exception {
        assertTrue(new AssetsSource(app.getAssets(), "extension.json", "so", Arrays.asList("www/index.html")).isValid());
        // This source is invalid, and its message starts with the fixed prefix and contains
        // armeabi/libRiskStub.so.
        AssetsSource assets = new AssetsSource(app.getAssets(), "extension.json", "armeabi", Arrays.asList("libRiskStub.so"));
        assertFalse(assets.isValid());
        assertTrue(assets.getErrorMessage(), assets.getErrorMessage().startsWith("assets extension is invalid : ")
                && assets.getErrorMessage().contains("armeabi/libRiskStub.so"));

        // Runs init before the file checks; its result is not asserted here.
        ExtensionEntry.init(app, "extension.json");
        File root = new File(app.getFilesDir(), "ext");
        // FileSource checks three things in order: the root exists, the preference named extUrl is
        // set, and each listed file exists. Each step below removes one failure and shows the next
        // message.
        FileSource source = new FileSource(root.getPath(), "extUrl", Arrays.asList("RiskStub.dex"));
        assertFalse(source.isValid());
        assertEquals(root.getAbsolutePath() + " not exists", source.getErrorMessage());
        root.mkdirs();
        assertFalse(source.isValid());
        assertEquals("extUrl not found at share preference", source.getErrorMessage());
        Prefs.get().edit().putString("extUrl", "remote").commit();
        assertFalse(source.isValid());
        assertEquals(root.getAbsolutePath() + "/RiskStub.dex not exists", source.getErrorMessage());
        new File(root, "RiskStub.dex").createNewFile();
        // With all three in place the source is valid and reports the preference value as its
        // name.
        assertTrue(source.isValid());
        assertEquals("remote", source.getSourceName());
    }

    @Test
    public void boomTaskReturnsQuietlyWithoutTheContainer() {
        // Passes only if run returns without throwing.
        new BoomTask().run();
    }
}
