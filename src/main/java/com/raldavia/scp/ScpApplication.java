package com.raldavia.scp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raldavia.scp.config.FileConfig;
import com.raldavia.scp.util.UiUtils;

import java.io.File;

/**
 * Sets the app's file folder before any screen or service reads it, and starts the background
 * warning (UiUtils.startCheck) once the app's last started screen stops: opening one of the app's
 * own screens leaves another one started, so only leaving the app starts a check.
 */
public class ScpApplication extends Application {

    private int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        FileConfig.AppPath = getFilesDir().getAbsolutePath() + File.separator;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
                    UiUtils.startCheck(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
