/*
 * Uses the app's content provider the way another app would, through the ContentResolver. A
 * bundled photo must report its name, its size and a JPEG type, and must stream the asset's exact
 * bytes. A missing photo leaves out the size column and fails to open with the app's localised
 * message.
 */
package com.mivorio.dev637672.app688294;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = application.getContentResolver();

    @Test
    public void anotherAppQueriesAndOpensABundledPhoto() throws Exception {
        String asset = PhotoIndexTest.FOLDER + "photo1.jpg";
        Uri uri = Uri.parse(PhotoIndexTest.PROVIDER + asset);
        // The reference bytes come straight from the asset manager, so both the size and the
        // content are compared with the packaged file.
        byte[] bytes = application.getAssets().open(asset).readAllBytes();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aMissingPhotoHasNoSizeAndFailsToOpenWithTheLocalisedMessage() {
        Uri uri = Uri.parse(PhotoIndexTest.PROVIDER + PhotoIndexTest.FOLDER + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // getColumnIndex returns -1 for an absent column, so the cursor leaves out the size
            // rather than reporting zero.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the full uri.
            assertEquals(application.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
