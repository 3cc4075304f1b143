/*
 * A read-only content provider that serves files from the app's assets, with the URI path, minus
 * its leading slash, as the asset name. Queries return a single row holding a display name, a
 * fixed JPEG MIME type, a data value and, when the asset's length can be read, its size. Both
 * openAssetFile and openTypedAssetFile return the asset's descriptor, or throw
 * FileNotFoundException with a localized message. Inserts, updates, deletes and openFile do
 * nothing.
 */
package com.mivorio.dev637672.app688294;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("NullableProblems")
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // The asset manager is taken once here; every read in this provider goes through it.
        assetManager = this.getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long size = 0L;
        // Drops the leading slash, so a path of "/img/a.jpg" names the asset "img/a.jpg".
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // openFd throws for compressed assets as well as missing ones; either way size
                // stays 0.
                AssetFileDescriptor fd = this.assetManager.openFd(fileName);
                if (fd != null) {
                    size = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            } catch (IOException e) {
                size = 0L;
            }
        }
        String[] columns;
        // Without a known length the SIZE column is left out, and the row below has one fewer
        // value to match.
        if (size == 0L) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] objects;
        if (size == 0L) {
            // Display name and data both get the last path segment, so "img/a.jpg" yields "a.jpg"
            // in each.
            objects = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            objects = new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};
        }
        cursor.addRow(objects);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever the asset's real content.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Returning null here leaves openAssetFile as the only path that yields file contents.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException ignored) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri url, String mimeType, Bundle opts) throws FileNotFoundException {
        String fileName = url.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                // Ignore
            }
        }
        throw new FileNotFoundException(buildErrorMessage(url));
    }

    private static String buildErrorMessage(Uri uri) {
        // Formats the URI into the unable_to_open_file string through the application context.
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }
}
