/*
 * Checks which wallpaper routes the device offers, a "Set as" handler or the system picker, and
 * opens the picker inside a chooser.
 */
package com.mivorio.dev637672.app688294;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether an app takes ACTION_ATTACH_DATA for images ("Set as"). */
    public static boolean supportsSetAs() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // An empty list means no installed activity accepts images to attach, so the method
        // answers false.
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Whether the system's wallpaper picker is there to fall back on. */
    public static boolean hasWallpaperFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    /**
     * Uses the stored application context, so MivorioApplication.onCreate() must have run first.
     */
    private static PackageManager packageManager() {
        return MivorioApplication.getAppContext().getPackageManager();
    }
}
