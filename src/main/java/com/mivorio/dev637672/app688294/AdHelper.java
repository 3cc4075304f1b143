/*
 * Either puts a fresh ad view into a screen's ad layout or hides that layout, and remembers every
 * screen that was given an ad so that updateAds() can ask each of them to reload it.
 */
package com.mivorio.dev637672.app688294;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import adnetwork.AdNetwork;

/**
 * Shows the ad network's ads in the screens' ad layouts, as each screen's shouldShowAds() decides.
 */
public final class AdHelper {
    // The screens showing an ad, held weakly so that a finished screen is not kept.
    private static final Set<MivorioActivity> screens =
            Collections.newSetFromMap(new WeakHashMap<MivorioActivity, Boolean>());

    private AdHelper() {
    }

    public static void showAd(MivorioActivity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout == null) {
            return;
        }
        // Cleared first so that a second call, such as one made from reloadAds(), replaces the ad
        // instead of adding another beside it.
        layout.removeAllViews();
        if (activity.shouldShowAds()) {
            layout.addView(AdNetwork.createAdView(activity, placement.name()));
            layout.setVisibility(View.VISIBLE);
            screens.add(activity);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /** Loads the ad again on every screen that shows one. */
    public static void updateAds() {
        // Iterates over a copy because reloadAds() may call showAd() again, which adds to the set,
        // and the weak map can also drop entries while the loop runs.
        for (MivorioActivity screen : new ArrayList<>(screens)) {
            screen.reloadAds();
        }
    }
}
