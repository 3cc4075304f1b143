/*
 * Drives DashboardActivity through a minimal Screen subclass whose hooks read static flags, so
 * each test chooses action bar and ad behaviour before building the activity. The tests cover the
 * action bar and the selected entry, the content ad, the share menu item, column fitting on a wide
 * screen, and the recycler dropping its adapter when detached.
 */
package com.mivorio.dev637672.app688294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Static because Robolectric creates Screen itself; setUp resets them, since statics outlive
     * each test.
     */
    static boolean hideActionBar;
    static boolean showAds;

    /** The smallest dashboard screen: no screen of the app extends DashboardActivity. */
    public static class Screen extends DashboardActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }

        @Override
        protected boolean shouldShowAds() {
            return showAds;
        }

        @Override
        public String[] getActivityClasses() {
            // The screen's own class is the second entry, so a shown action bar selects index 1.
            return new String[] { "Gallery109798", "DashboardActivityTest$Screen" };
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }
    }

    @Before
    public void setUp() {
        hideActionBar = false;
        showAds = true;
    }

    @Test
    public void hidesTheActionBarWhenItSaysSoElseMarksItsOwnEntry() {
        hideActionBar = true;
        Screen hidden = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(hidden.getSupportActionBar().isShowing());
        // With the action bar hidden no entry is selected, which shows as -1.
        assertEquals(-1, hidden.selectedIndex);

        hideActionBar = false;
        Screen shown = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(shown.getSupportActionBar().isShowing());
        assertEquals(1, shown.selectedIndex);
    }

    @Test
    public void showsTheContentAdUnlessItsScreenShowsNoAds() {
        AdHelperTest.assertShowsAd(Robolectric.buildActivity(Screen.class).setup().get());
        showAds = false;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void shareSharesTheAppAndOtherItemsGoToTheSuperclass() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.share);
        // The started activity is the chooser; the SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + screen.getPackageName()));
        // An id the screen does not know returns false, meaning the superclass did not take it
        // either.
        assertFalse(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.edit)));
    }

    @Test
    @Config(qualifiers = "w600dp-h1000dp-mdpi")
    public void columnsFitTheListWidthAfterTheFirstLayoutAndKeepItWhenReattached() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create().start();
        DetachingRecyclerView recycler = controller.get().recyclerView;
        recycler.setLayoutParams(new LinearLayout.LayoutParams(1000, 500));
        GridLayoutManager layoutManager = (GridLayoutManager) recycler.getLayoutManager();
        // Before the first layout the grid keeps the two columns set in
        // MivorioRecyclerActivity.onCreate.
        assertEquals(2, layoutManager.getSpanCount());
        controller.resume().visible();
        // Runs the posted layout work so that the width is known; three columns then fit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, layoutManager.getSpanCount());
        ViewGroup parent = (ViewGroup) recycler.getParent();
        // Detaching and reattaching the view must not reset the fitted column count.
        parent.removeView(recycler);
        parent.addView(recycler, 0);
        assertEquals(3, layoutManager.getSpanCount());
    }

    @Test
    public void theListLetsGoOfItsAdapterWhenDetached() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.recyclerView.setAdapter(new Gallery109798.PhotoIndexAdapter(screen, 100, null));
        ((ViewGroup) screen.recyclerView.getParent()).removeView(screen.recyclerView);
        assertNull(screen.recyclerView.getAdapter());
    }
}
