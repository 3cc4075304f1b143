/*
 * Holds the ad placements whose enum names are passed to the ad network.
 */
package com.mivorio.dev637672.app688294;

public final class AdSettings {
    /** Where on a screen an ad is shown. */
    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
