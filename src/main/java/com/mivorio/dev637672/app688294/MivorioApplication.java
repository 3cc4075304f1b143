/*
 * Stores the application context at startup for static helpers such as WallpaperHelper and
 * FeatureFlags.
 */
package com.mivorio.dev637672.app688294;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that is handed none, such as FileAssetProvider's error
 * message.
 */
public class MivorioApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
