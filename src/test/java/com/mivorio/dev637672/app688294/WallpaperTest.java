/*
 * Tests setting a photo as wallpaper from the index's context menu and from the pager's options
 * menu. Each test first registers MediaStoreStandIn under the media store authority, so the copied
 * photo gets a content URI. The first test checks that a denied request copies nothing, that a
 * grant copies the asset and starts a chooser, and that a second save gets a new name. The second
 * test lets no app take the intent, so the app sets the wallpaper itself through the shadowed
 * WallpaperManager.
 */
package com.mivorio.dev637672.app688294;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import shadows.MediaStoreStandIn;
import shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The one permission requested; each permission result below passes this array with request
     * code 2.
     */
    private static final String[] PERMISSION = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Copied photos land here on Robolectric's external storage, and the assertions read them
     * back.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Owl Wallpapers");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void fromTheIndexContextMenuOnceGrantedCopiesThePhotoAndOffersItToSetAs() throws Exception {
        Gallery109798 index = Robolectric.buildActivity(Gallery109798.class).setup().get();
        setFromContextMenu(index);
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Pops whatever activity was started before the answer, so the null check after the denial
        // sees only what the denial started.
        shadowOf(index).getNextStartedActivity();
        index.onRequestPermissionsResult(2, PERMISSION, new int[] { PackageManager.PERMISSION_DENIED });
        // After a denial the folder is either absent or empty.
        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(index).getNextStartedActivity());

        // The grant is given both to the shadow and in the result, so the permission reads as held
        // however it is checked.
        shadowOf(application).grantPermissions(PERMISSION);
        index.onRequestPermissionsResult(2, PERMISSION, new int[] { PackageManager.PERMISSION_GRANTED });
        // The first save is named wallpaper.jpg and must equal the bundled asset byte for byte.
        assertArrayEquals(asset("photo1.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        // The chooser wraps the ATTACH_DATA intent in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());

        // With wallpaper.jpg already there and the permission now held, a second save goes to
        // wallpaper1.jpg.
        setFromContextMenu(index);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    /**
     * Long-presses the first row and picks item 0 of the dialog that opens.
     */
    private static void setFromContextMenu(Gallery109798 index) {
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void fromThePagerOptionsMenuWhereNoAppTakesItSetsTheWallpaperItself() throws Exception {
        // A true rationale makes the app show a dialog first; button1 is its positive button, and
        // the idle lets the request run.
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSION[0], true);
        Gallery109798_Content pager = PhotoPagerTest.open(1).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);

        // With checkActivities on, a start that nothing resolves fails, which sends the app to its
        // own wallpaper path.
        shadowOf(application).checkActivities(true);
        shadowOf(application).grantPermissions(PERMISSION);
        pager.onRequestPermissionsResult(2, PERMISSION, new int[] { PackageManager.PERMISSION_GRANTED });
        shadowOf(Looper.getMainLooper()).idle();
        // Shadow.extract reaches the shadow to read the bytes that the app passed to setStream.
        ShadowWallpaperManager service = Shadow.extract(WallpaperManager.getInstance(application));
        assertArrayEquals(asset("photo2.jpg"), service.getWallpaper());
        assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    private byte[] asset(String file) throws Exception {
        return application.getAssets().open(PhotoIndexTest.FOLDER + file).readAllBytes();
    }
}
