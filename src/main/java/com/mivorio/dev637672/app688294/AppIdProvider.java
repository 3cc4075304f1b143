/*
 * Works out the app's number from the last part of its package name.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;

public final class AppIdProvider {
    private AppIdProvider() {
    }

    /** The app's number, the digits of its package name's last part: app688294 gives 688294. */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        // Non-digits are stripped first. A last part with no digits, or with more digits than an
        // int holds, makes parseInt throw NumberFormatException.
        return Integer.parseInt(packageName.substring(packageName.lastIndexOf('.') + 1).replaceAll("\\D", ""));
    }
}
