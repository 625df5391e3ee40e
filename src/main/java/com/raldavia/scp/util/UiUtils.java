/*
 * Detects when the app leaves the foreground and warns the user once. startCheck schedules a Timer
 * task that asks ActivityManager whether a process named after this package has foreground
 * importance. The first time it does not, the task sets a static flag, posts a Toast to the
 * Activity's UI thread and cancels its own timer.
 */
package com.raldavia.scp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.raldavia.scp.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能: UiUtils
 */

public class UiUtils {

    private static boolean isAppBackground = false;

    /**
     * 程序是否在前台运行
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        // Returns a list of application processes that are running on the device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that counts as not in the foreground.
        if(appProcesses == null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否是前台运行
     */
    public static void startCheck(final Activity context) {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                boolean appOnForeground = UiUtils.isAppOnForeground(context);
                if (!appOnForeground) {
                    isAppBackground = true;
                    // The timer thread cannot show a Toast, so the message is posted to the UI
                    // thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.pervent_hijack_mes), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Cancelling inside the task stops further runs, so each startCheck call warns
                    // at most once.
                    timer.cancel();
                }
            }
        };
        // First check after 50 ms, then every 50 ms until the app is found in the background.
        timer.schedule(timerTask, 50, 50);
    }
}
