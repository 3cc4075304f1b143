/*
 * Tests the photo index screen Gallery109798. Every file in its index array gets a cell whose
 * thumbnail matches the decoded asset, a tap starts the pager at the tapped position, and a long
 * press offers a share that sends the photo's provider uri. FOLDER, PROVIDER and assertSharesPhoto
 * are shared with the provider and pager tests.
 */
package com.mivorio.dev637672.app688294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    static final String FOLDER = "Gallery109798/gallery_688294_637672_109798/";
    static final String PROVIDER = "content://com.mivorio.dev637672.app688294.provider.FileAssetProvider/";

    private Gallery109798 index;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        // setup() runs the activity from create through visible, so the recycler has laid out its
        // cells.
        index = Robolectric.buildActivity(Gallery109798.class).setup().get();
        recycler = (RecyclerView) index.findViewById(R.id.recycler);
    }

    @Test
    public void showsEachIndexFileAsThumbnailWithItsDecodedPhoto() throws Exception {
        String[] files = index.getResources().getStringArray(R.array.Gallery109798_photo_index_files);
        // Every file must have a laid-out cell, so the whole index fits on the test screen.
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Decoding runs on ImageLoader's background thread; each pass waits 10 ms and then
            // runs any posted callback, for at most 200 passes, or 2 seconds per thumbnail.
            for (int wait = 0; wait < 200 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(BitmapFactory.decodeStream(index.getAssets().open(FOLDER + files[i]))
                    .sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
        }
    }

    @Test
    public void tapOpensThePagerOnThatPhoto() {
        // The third cell, so the pager must open at position 2.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery109798_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsThatPhoto() {
        recycler.getChildAt(1).performLongClick();
        // The dialog's second item is share, and cell 1 maps to photo2.jpg.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "photo2.jpg");
    }

    static void assertSharesPhoto(Intent chooser, String file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the provider uri of the file, not a file path.
        assertEquals(Uri.parse(PROVIDER + FOLDER + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
