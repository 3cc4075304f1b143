/*
 * Stand-in for the licence server, which can't be had here: it refuses every licence.
 */
package licensing;

import android.content.Context;

public final class LicenseServer {
    private LicenseServer() {
    }

    /** Whether the licence named by key is granted to this app: never. */
    public static boolean grants(Context context, String key) {
        return false;
    }
}
