/*
 * Drives the launch flow through Robolectric activity controllers with native graphics, so views
 * are actually drawn for the screenshots. Before each test a fresh BackendServer is started and
 * its address written into FileUploadUtil.baseUrl, which every AbstractBaseService request URL
 * starts with; it is stopped after the test. splash waits out the splash timer and returns the
 * Intent it started, and snap idles the looper and writes the window to a PNG. The second test
 * checks that the backgrounding warning shows once and never while the app moves between its own
 * screens.
 */
package com.raldavia.scp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldavia.scp.common.FileUploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stub.backend.BackendServer;

/**
 * The start of the app as a user sees it: launcher -> StartActivity -> welcome pages -> MainActivity.
 * Also the project's start command: it leaves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private BackendServer server;

    /** The program runs against the backend stand-in. */
    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        // Requests made by the program during the test now go to this server.
        FileUploadUtil.baseUrl = server.baseUrl();
    }

    @After
    public void stopBackend() {
        // Each test starts its own server, so each one is stopped after its test.
        server.stop();
    }

    private Intent launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent starts the activity the manifest marks as launcher, as a tap on the
        // app icon would.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Runs the splash until it starts the next screen (its timer waits one second). */
    private Intent splash(String screen) throws Exception {
        // setup runs create, start and resume, so the splash timer is already running when polling
        // begins.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, launch()).setup();
        snap(start.get(), screen);
        Intent next = null;
        // Polls at most 100 times at 50 ms, about five seconds, idling the main looper so the
        // timer's posted work runs; it stops at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(start.get()).getNextStartedActivity();
        }
        assertNotNull("splash opened nothing", next);
        // The splash must have finished itself after starting the next screen.
        assertTrue(start.get().isFinishing());
        return next;
    }

    @Test
    public void launchShowsWelcomePagesOnceThenMain() throws Exception {
        Intent next = splash("1-start");
        assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());

        NavActivity nav = Robolectric.buildActivity(NavActivity.class, next).setup().get();
        ViewPager pager = nav.findViewById(R.id.view_pager);
        LinearLayout signs = nav.findViewById(R.id.signs);
        // The pager holds three pages, each with its own layout.
        assertEquals(3, pager.getAdapter().getCount());
        snap(nav, "2-welcome-1");
        // No smooth scroll, so the page changes at once; idling then runs the page-change
        // callbacks that redraw the signs.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // On page index 1 the first sign is gray and the second is highlighted; the highlight
        // follows the current page.
        assertEquals(R.mipmap.gray_sign, drawableOf(signs.getChildAt(0)));
        assertEquals(R.mipmap.start_sign, drawableOf(signs.getChildAt(1)));
        assertEquals(View.VISIBLE, signs.getVisibility());
        snap(nav, "3-welcome-2");
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // On the last page the sign row is hidden, giving way to the go button.
        assertEquals(View.GONE, signs.getVisibility());
        snap(nav, "4-welcome-3");

        // The go button opens MainActivity and finishes the welcome screen, so Back does not
        // return to it.
        nav.findViewById(R.id.go_btn).performClick();
        Intent main = shadowOf(nav).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(nav.isFinishing());
        // The main screen is built from the Intent the welcome screen started, so it sees the same
        // extras.
        snap(Robolectric.buildActivity(MainActivity.class, main).setup().get(), "5-main");

        // A second launch goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), splash("6-start-again").getComponent().getClassName());
    }

    @Test
    public void leavingTheForegroundWarnsOnce() throws Exception {
        // The process list holds one process with the app's package name, marked foreground.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // the app's own screens, opened and closed again, start no check
        for (int i = 0; i < 3; i++) {
            // Each round follows Android's order for switching to another activity and back: main
            // pauses, the web screen is created and resumed, and main stops. Then the screen
            // pauses, main restarts and resumes, and the screen stops and is destroyed. The
            // process stays foreground throughout, so no toast may result.
            main.pause();
            ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("url", "file:///android_asset/www/index.html")).setup();
            main.stop();
            screen.pause();
            main.restart().resume();
            screen.stop().destroy();
        }
        // Marking the process cached before main pauses and stops shows the app leaving the
        // foreground.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        main.pause().stop();
        // Waits up to 100 rounds of 20 ms for the first toast; the extra 200 ms and idle that
        // follow give a second toast time to appear, so a count of exactly 1 means it showed only
        // once.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.get().getString(R.string.pervent_hijack_mes), ShadowToast.getTextOfLatestToast());
    }

    private int drawableOf(View sign) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so signs are
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) sign).getDrawable()).getCreatedFromResId();
    }

    private void snap(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a view not yet laid out can have, so
        // each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
