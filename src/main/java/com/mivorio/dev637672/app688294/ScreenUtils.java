/*
 * Reads display metrics and configuration: the display width in pixels, and a width test in dp
 * that changes with orientation.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        // Physical pixels, not dp: 360 dp at density 3 gives 1080.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Columns are fitted to the list on screens at least 600dp wide (tablets, phones in landscape). */
    public static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }
}
