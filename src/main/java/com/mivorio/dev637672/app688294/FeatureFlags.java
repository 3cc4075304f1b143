/*
 * Device and sharing helpers for the screens: whether a wallpaper can be set, and a share chooser
 * built from the app name and the package name.
 */
package com.mivorio.dev637672.app688294;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** True where the device has no wallpaper or does not let this app set one. */
    public static boolean isWallpaperDisabled() {
        // Uses the stored application context, so MivorioApplication.onCreate() must have run
        // first.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /** A chooser that shares the app: its title and its store link. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // Wrapping the intent in a chooser makes the user pick a target each time; the SEND intent
        // travels as the chooser's EXTRA_INTENT.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
