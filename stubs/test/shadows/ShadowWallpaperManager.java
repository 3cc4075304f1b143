/*
 * Stand-in for the device's wallpaper service under Robolectric, whose own WallpaperManager shadow
 * can't load on SDK 35. It keeps the wallpaper last set and broadcasts ACTION_WALLPAPER_CHANGED, as
 * a device does after a set.
 */
package shadows;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    private byte[] wallpaper;

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        // Ignores crop hint, backup flag and which, and always returns 1, unlike the real manager,
        // which returns the new wallpaper's ID.
        wallpaper = bitmapData.readAllBytes();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        return 1;
    }

    /** The bytes of the wallpaper last set, or null. */
    public byte[] getWallpaper() {
        return wallpaper;
    }
}
