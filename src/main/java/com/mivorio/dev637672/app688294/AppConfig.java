/*
 * Hook for app-wide options menu items. It consumes none, so callers always fall through to their
 * own handling.
 */
package com.mivorio.dev637672.app688294;

import android.app.Activity;
import android.view.MenuItem;

public final class AppConfig {
    private AppConfig() {
    }

    /**
     * Handles the app's config items of dashboard_options_menu and answers whether it took the
     * item. That menu holds none, so every item goes on to the screen.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}
