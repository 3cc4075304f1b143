/*
 * Checks that the index and the pager each get an ad on start. It then checks that updateAds()
 * restores the ad on both after their layouts were emptied, which shows that both screens were
 * registered.
 */
package com.mivorio.dev637672.app688294;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void theIndexAndThePagerShowTheAdAndUpdateAdsReloadsIt() {
        Activity[] screens = {
                Robolectric.buildActivity(Gallery109798.class).setup().get(), PhotoPagerTest.open(0).get() };
        for (Activity screen : screens) {
            assertShowsAd(screen);
            ((LinearLayout) screen.findViewById(R.id.contentAdLayout)).removeAllViews();
        }
        AdHelper.updateAds();
        for (Activity screen : screens) {
            assertShowsAd(screen);
        }
    }

    /**
     * Shared with DashboardActivityTest; expects a visible layout holding exactly one child, a
     * TextView reading "Ad".
     */
    static void assertShowsAd(Activity screen) {
        LinearLayout layout = (LinearLayout) screen.findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
        assertEquals("Ad", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
