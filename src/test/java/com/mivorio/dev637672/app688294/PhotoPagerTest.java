/*
 * Tests the photo pager Gallery109798_Content, opened the way the index opens it, with
 * index_position in the intent. It checks the manifest theme, the start page, and swiping with the
 * title and caption. It also checks that the captions menu item reaches every live page and
 * survives recreation, and that share sends the current photo. open() is reused by AdHelperTest.
 */
package com.mivorio.dev637672.app688294;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery109798_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery109798_Content.class)
                .putExtra("index_position", position);
        // setup() brings the activity to visible, so the pager has created its pages.
        return Robolectric.buildActivity(Gallery109798_Content.class, intent).setup();
    }

    @Test
    public void opensOnTheTappedPhotoAndSwipesWithTitleAndCaption() {
        Gallery109798_Content screen = open(1).get();
        // The theme comes from the manifest through MivorioActivity.getThemeResource().
        assertEquals(R.style.DetailOverrides_PinnedNoImage, screen.getThemeResId());
        assertPage(screen, 1);
        screen.pager.setCurrentItem(2);
        // Runs the posted page change before the new page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(screen, 2);
    }

    private static void assertPage(Gallery109798_Content screen, int position) {
        Resources resources = screen.getResources();
        // Pages are reached through the adapter's weak references, so the page must still be alive
        // for get() to return it.
        View page = screen.adapter.fragmentRefs.get(position).get().getView();
        assertEquals(position, screen.pager.getCurrentItem());
        assertEquals(resources.getStringArray(R.array.Gallery109798_photo_titles)[position],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(resources.getStringArray(R.array.Gallery109798_photo_captions)[position],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsToggleReachesEveryLivePageAndSurvivesRestart() {
        ActivityController<Gallery109798_Content> controller = open(1);
        assertCaptions(controller.get(), View.VISIBLE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertCaptions(controller.get(), View.GONE);
        // Recreation rebuilds the pages from their saved arguments, where setCaptionVisible()
        // stored the hidden state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertCaptions(controller.get(), View.GONE);
    }

    private static void assertCaptions(Gallery109798_Content screen, int visibility) {
        // Pages 0 to 2 are live: the one opened at position 1 and its neighbour on each side.
        for (int i = 0; i < 3; i++) {
            View page = screen.adapter.fragmentRefs.get(i).get().getView();
            assertEquals(visibility, page.findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void shareSendsTheCurrentPhoto() {
        Gallery109798_Content screen = open(2).get();
        shadowOf(screen).clickMenuItem(R.id.share);
        // Opened at position 2, so the third photo is the one shared.
        PhotoIndexTest.assertSharesPhoto(shadowOf(screen).getNextStartedActivity(), "photo3.jpg");
    }
}
