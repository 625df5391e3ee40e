package com.raldavia.scp;

import android.app.Application;

import com.raldavia.scp.config.FileConfig;

import java.io.File;

/**
 * Sets the app's file folder before any screen or service reads it.
 */
public class ScpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileConfig.AppPath = getFilesDir().getAbsolutePath() + File.separator;
    }
}
