/*
 * Shows a fixed set of bundled image assets as thumbnails in a grid or list, opens a detail screen
 * when one is tapped, and offers a long-press menu to share an image or set it as wallpaper.
 * onCreate sizes the thumbnails to the screen and wires up PhotoIndexAdapter, whose view holders
 * pass taps to onItemClick and build the menu entries that onContextItemSelected handles by group
 * id. Choosing wallpaper first checks write-storage permission, and pendingPosition carries the
 * chosen image through onRequestPermissionsResult to applyWallpaper. That method either streams
 * the asset to WallpaperManager or copies it into the public Pictures folder and hands a media
 * store Uri to a chooser. The wallpaperPending flag links a direct set to the receiver that shows
 * a success toast, and that receiver stays registered from onCreate until onDestroy.
 */
package com.mivorio.dev637672.app688294;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter's view holders can send taps straight back to
 * onItemClick.
 */
public class Gallery109798 extends MivorioActivity implements ItemClickListener
{
    /**
     * -1 means the id has not been looked up yet; onCreate fills it from AppIdProvider only while
     * it still holds -1.
     */
    int appId = -1;
    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastPosition = -1;

    // Request code used when the permission dialog asks again
    int permissionRequestCode;
    // Position of the image waiting to be applied as wallpaper
    private int pendingPosition;

    // Size of a thumbnail in pixels
    private int itemSize = 0;
    // Number of grid columns
    private int spanCount = 0;
    // 0 shows the index as a list, 1 as a grid
    private int layoutMode = 1;

    /**
     * Static, so it is computed once when the class loads and shared by every instance and by the
     * nested view holder. It controls the wallpaper menu entry, the group 1 handler and
     * applyWallpaper.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set to true just before an asset is streamed to WallpaperManager. It is cleared on
     * IOException or when the receiver sees the change broadcast, so only changes made by this
     * path produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final, so the same receiver object that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Static and initialised to true; it controls the share menu entry and the group 3 handler.
     */
    private static boolean canShare = true;

    /**
     * Shared by all instances; shouldShowAds asks it with the key "none".
     */
    private static MivorioActivity.AdPolicy licenseChecker = new MivorioActivity.AdPolicy();

    @Override
    protected final boolean shouldShowAds()
    {
        return licenseChecker.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery109798_activity_title);
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Register to receive wallpaper change broadcasts
        IntentFilter wallpaperChangedIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole life rather than between resume and pause, so the
        // broadcast is still received while the system's wallpaper screen is in front of this
        // activity.
        registerReceiver(wallpaperReceiver, wallpaperChangedIntentFilter);

        if (this.appId == -1) appId = AppIdProvider.getAppId(this);

        initialiseActivity();

        // If the layout has no view with this id, the grid setup and the adapter are skipped, but
        // the ad below is still shown.
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null)
        {
            // Fit whole thumbnails across the screen width
            int columns;
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the smaller screen side. Example: a 1080x1920 portrait
            // display gives min(360, 640) = 360; a 1920x1080 landscape display gives min(640, 360)
            // = 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columns = display.getWidth() / itemSize;
            // Rounds the column count up when the width is not an exact multiple. In landscape,
            // 1920 / 360 = 5 but 1920 / 360.0 = 5.33, so columns becomes 6. In portrait, 1080 /
            // 360 = 3 exactly and stays 3.
            if (columns < (double)display.getWidth() / itemSize) columns++;
            // Shrinks each thumbnail so the columns fill the width exactly. Landscape: 1920 / 6 =
            // 320. Portrait: 1080 / 3 = 360. Integer division can leave a few spare pixels.
            itemSize = display.getWidth() / columns;
            spanCount = columns;

            // Tells RecyclerView that adapter changes never change its own size, so it can skip a
            // relayout of itself on such changes.
            recyclerView.setHasFixedSize(true);

            // The image index can be presented as a list or as a grid
            switch (layoutMode)
            {
                case 0:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    // Uses the column count worked out above, so each row holds spanCount square
                    // thumbnails.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default:
                {
                    // Any other mode value falls back to a single-column list.
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets itemSize so every holder makes a square thumbnail, and gets this
            // activity as the tap listener.
            adapter = new PhotoIndexAdapter(this, itemSize, this);

            // Add padding if this index is a grid
            switch (layoutMode)
            {
                case 0:
                {
                    break;
                }
                case 1:
                {
                    // The spacer decoration is only added for the grid; the list mode has no
                    // spacing between items.
                    recyclerView.addItemDecoration(new PhotoIndexSpacer(this, 4.0F));
                    break;
                }
                default:
                {
                    break;
                }
            }
            // The adapter is attached last, after the layout manager and decoration, so the first
            // layout pass already uses both.
            recyclerView.setAdapter(adapter);
        }

        // Initialise the ad layout
        AdHelper.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregister the receiver receiving wallpaper change broadcasts
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public final void reloadAds()
    {
        super.reloadAds();
        // Puts the content ad back into its layout after the base class reloads ads.
        AdHelper.showAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position that PhotoViewHolder stored when it built the menu,
        // and the group id chooses the action.
        int id = item.getItemId();
        // -1 matches RecyclerView's NO_POSITION, which getAdapterPosition returns for a holder
        // that is no longer bound. Such items go to the superclass.
        if (id != -1)
        {

            switch (item.getGroupId())
            {
                // Group 1 is the set-as-wallpaper entry added in onCreateContextMenu.
                case 1:
                {
                    if (canSetWallpaper)
                    {
                        // Setting the wallpaper exports the image, which needs write storage permission
                        permissionRequestCode = 2;
                        // Remember which image to apply once the permission is granted
                        pendingPosition = id;

                        // If write external storage permission has not been granted
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // Should we show an explanation to the user?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Show a dialog with a user explanation and request
                                // the permission when the user acknowledges it
                                String toastPrompt = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons. Only the positive button
                                // requests the permission, so cancelling just closes the dialog
                                // and nothing is applied.
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            // Passes the stored code 2, so the answer lands in the
                                            // case 2 branch of onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery109798.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                alertDialogBuilder.setMessage(toastPrompt)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener);
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                            else
                            {
                                // No explanation needed; request the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        2);
                            }
                        }
                        else
                        {
                            // Write external storage permission has already been granted
                            applyWallpaper(pendingPosition);
                        }
                    }
                    // If canSetWallpaper is false the selection is still consumed and reported as
                    // handled.
                    break;
                }

                // The menu built in PhotoViewHolder never adds group 2; the case only consumes
                // such an item.
                case 2:
                {
                    // Nothing to do for this group
                    break;
                }

                // Group 3 is the share entry.
                case 3:
                {
                    if (canShare)
                    {
                        Intent shareIntent = null;
                        if (canShare)
                        {   // Retrieve the file at the specified position
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed as JPEG whatever the asset's extension is.
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(id);
                            if (photoPath != "")
                            {   // Since we are sharing the image itself, we need to add the file as an attachment
                                // Builds a content Uri from the provider authority followed by the
                                // asset path from getPhotoPath, e.g.
                                // ".../FileAssetProvider/Gallery109798/gallery_688294_637672_109798/a.jpg".
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app688294.provider.FileAssetProvider/" + photoPath));

                                // Let the user pick the app to share with
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                // Clearing the intent here makes the check below skip starting any
                                // activity.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }

                default:
                {
                    // Unknown groups are left to the superclass, and its result is returned as is.
                    return super.onContextItemSelected(item);
                }
            }

            // Every group handled above reports the item as consumed, whether or not an action was
            // started.
            return true;
        }
        // Items carrying position -1 are passed on to the superclass.
        return super.onContextItemSelected(item);
    }

    /**
     * Applies the pending wallpaper once write storage permission has been granted.
     *
     * @param requestCode The request code passed in (to verify we wanted this result)
     * @param permissions The requested permissions (not used)
     * @param grantResults The grant results for the corresponding permissions which is either {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Only code 2, the wallpaper request, is handled here; other codes go to the superclass.
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the position that onContextItemSelected saved before asking, because
                    // the permission callback does not carry it.
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps an adapter position to an asset path inside the APK's assets folder, or returns "" when
     * the array entry is empty. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";
        String[] photoIndexPhotoFiles = getResources().getStringArray(R.array.Gallery109798_photo_files);
        if (photoIndexPhotoFiles[position] != "")
        {
            // Example: an entry "a.jpg" gives "Gallery109798/gallery_688294_637672_109798/a.jpg",
            // which AssetManager.open resolves from the assets root.
            photoPath = "Gallery109798/gallery_688294_637672_109798/" + photoIndexPhotoFiles[position];
        }
        else
        {
            photoPath = "";
        }

        return photoPath;
    }


    /**
     * Takes one of two routes. On old platforms that lack a set-as handler, it streams the asset
     * directly into WallpaperManager. Otherwise it exports a copy and asks another app to set it
     * through an ACTION_ATTACH_DATA chooser, and only if no app answers does it fall back to the
     * direct stream.
     */
    private void applyWallpaper(int position)
    {
        if (canSetWallpaper)
        {
            // The direct route runs only when the SDK is below Gingerbread and WallpaperHelper
            // reports no set-as support; every other case takes the export route.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAs())
            {
                // Retrieve the file at the specified position
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    try
                    {
                        // Set before setStream, so the change broadcast that follows a successful
                        // set finds the flag true and shows the success toast.
                        wallpaperPending = true;

                        InputStream photoStream = getResources().getAssets().open(photoPath);
                        try
                        {
                            android.app.WallpaperManager.getInstance(this).setStream(photoStream);
                        }
                        finally
                        {
                            // Closed in finally, so the asset stream is released even when
                            // setStream throws.
                            photoStream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        // Reset so that a later, unrelated wallpaper change does not show a
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                // If wallpaper capability has not be disabled...
                if (canSetWallpaper)
                {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "")
                    {
                        // Export the image so that another app can set it as wallpaper
                        Uri uri = exportToPictures(position, canSetWallpaper);

                        File file = new File(uri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Looks up the media store row whose _data column equals the exported
                        // file's absolute path.
                        String[] projection = { MediaStore.Images.Media._ID };
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[] { absolutePath }, null);
                        Uri attachImageUri = null;
                        // An existing row is reused by appending its id, e.g. id 42 gives
                        // EXTERNAL_CONTENT_URI/42.
                        if (cursor != null && cursor.moveToFirst())
                        {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            attachImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists())
                        {
                            // With no row yet, a new one is inserted holding only the path. If the
                            // copy failed and the file was deleted, file.exists() is false,
                            // attachImageUri stays null and nothing is launched.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            attachImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches, including when it was empty.
                        if (cursor != null)
                        {
                            cursor.close();
                        }

                        if (attachImageUri != null)
                        {
                            // ACTION_ATTACH_DATA with an image type lets apps that offer "set as"
                            // handle the image.
                            Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallpaperIntent.setDataAndType(attachImageUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the chosen app open the media store Uri without
                            // holding storage permission itself.
                            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            setWallpaperIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                            // Added to the chooser intent itself, so the chooser starts in a new
                            // task.
                            setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try
                            {
                                startActivity(setWallpaperIntent);
                            }
                            catch (ActivityNotFoundException exception)
                            {
                                // Reached only when no activity can handle the chooser;
                                // WallpaperHelper's own fallback screen takes priority over
                                // setting the stream directly.
                                if (WallpaperHelper.hasWallpaperFallback())
                                {
                                    WallpaperHelper.showWallpaperFallback(this);
                                }
                                else
                                {
                                    try
                                    {
                                        // Try to apply the wallpaper to the wallpaper service directly
                                        if (photoPath != "")
                                        {   // Retrieve a stream for the single image asset
                                            try
                                            {
                                                // Same direct route as the pre-Gingerbread branch,
                                                // including setting the flag before the stream and
                                                // clearing it on failure.
                                                wallpaperPending = true;
                                                InputStream photoStream = getResources().getAssets().open(photoPath);
                                                try
                                                {
                                                    android.app.WallpaperManager.getInstance(this).setStream(photoStream);
                                                }
                                                finally
                                                {
                                                    photoStream.close();
                                                }
                                            }
                                            catch (IOException ioException)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException orNull)
                                    {   // Ignore a null pointer thrown while setting the wallpaper
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri exportToPictures(int position, boolean forWallpaper)
    {
        Uri uri = null;
        File file = null;
        // Retrieve the file at the specified position
        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            // The asset path is parsed as a Uri only to take its last path segment.
            uri = Uri.parse(photoPath);
            if (uri != null)
            {
                // Example: ".../a.png" gives "a.png", and the extension becomes ".png", taken from
                // the last dot onward.
                String fileName = uri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper, the base name is replaced by "wallpaper" and the original
                // extension is kept, so "a.png" becomes "wallpaper" plus ".png".
                if (forWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else
                    {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    // For other uses the original file name is kept unless it is empty, in which
                    // case "image.jpg" is used.
                    if (fileName == null || "".equals(fileName))
                    {
                        extension = ".jpg";
                        fileName = "image";
                    }
                }

                File setAsImagePath;
                // getExternalStoragePublicDirectory exists from API 8 (Froyo) on; older versions
                // use the path built by hand below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    setAsImagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Owl Wallpapers");
                }
                else
                {
                    // The public pictures directory lookup is not available, so build the path by hand
                    setAsImagePath = new File(Environment.getExternalStorageDirectory() + File.separator +  "Pictures" + File.separator + "Owl Wallpapers");
                }

                if (!setAsImagePath.exists())
                {   // If the folder does not exist, create it
                    // mkdirs also creates any missing parent folders, such as Pictures itself.
                    setAsImagePath.mkdirs();
                }

                String setAsFullFilePath = setAsImagePath.getAbsolutePath();
                if (setAsFullFilePath != null)
                {
                    setAsFullFilePath = uniqueFilePath(setAsFullFilePath, fileName, extension);
                }
                if (setAsFullFilePath != null)
                {
                    uri = Uri.parse(setAsFullFilePath);
                    if (uri != null)
                    {
                        file = new File(uri.getPath());
                    }
                }
                else
                {
                    uri = null;
                }

                if (file != null)
                {
                    try
                    {
                        // openFd needs the asset stored uncompressed in the package and throws an
                        // IOException otherwise. That exception drops the partial copy and shows
                        // the failure.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);

                        // The scan runs asynchronously, so applyWallpaper may not find a media
                        // store row yet and then inserts one itself.
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partially written copy, so a later export does not see it
                        // and needlessly pick a numbered name.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    private static String uniqueFilePath(final String folderPath, final String fileName, final String extension)
    {
        int fileCount = 0;
        String fullFilePath;
        String fullFileName;

        File file = null;

        fullFileName = fileName + extension;
        file = new File(folderPath, fullFileName);

        // Append a counter until the name is not taken
        while (file.exists())
        {
            fileCount++;
            fullFileName = fileName + fileCount + extension;
            file = new File(folderPath, fullFileName);
        }

        fullFilePath = "file://" + folderPath + File.separator + fullFileName;
        return fullFilePath;
    }

    /**
     * Streams the asset into the destination file in 8 KB chunks. Any IOException is logged and
     * rethrown so exportToPictures can clean up.
     */
    private static void copyAsset(AssetFileDescriptor sourceAssetFileDescriptor, File destinationFile) throws IOException
    {
        InputStream sourceStream = null;
        OutputStream destinationStream = null;

        try
        {
            byte[] buffer = new byte[8192];
            sourceStream = new BufferedInputStream(sourceAssetFileDescriptor.createInputStream());
            destinationStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int bytesRead = 0;
            // read returns -1 at end of stream. Only bytesRead bytes are written, so a short final
            // chunk does not write stale bytes left from the previous read.
            while ((bytesRead = sourceStream.read(buffer)) != -1)
            {
                destinationStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            throw exception;
        }
        finally
        {
            try
            {
                if (sourceStream != null) sourceStream.close();
                // Closing the buffered output stream flushes the last buffered bytes, so the file
                // is complete only after this close.
                if (destinationStream != null) destinationStream.close();
            }
            catch (IOException exception)
            {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    @Override
    public final void onItemClick(int position)
    {
        try
        {
            // The detail activity is looked up by class name; if the class is absent the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.mivorio.dev637672.app688294.Gallery109798_Content"));
            // CLEAR_TOP brings an existing detail activity to the front and removes any activities
            // above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e)
        {
            // Nothing is opened if the content activity is missing
        }
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Shows the toast only when the change followed a direct set started by this activity;
            // other wallpaper changes are ignored.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isFeatureEnabled()
    {
        return false;
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo Index";
    }


    /**
     * Static nested adapter that loads its list of thumbnail file names once in the constructor.
     * The list length is the item count, and each item's asset path is built on bind.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        /**
         * Field initialisers run before the constructor body, so the constructor can already read
         * this array id.
         */
        int filesArrayId = R.array.Gallery109798_photo_index_files;
        Resources resources;
        String[] files;
        private int itemSize;
        private ItemClickListener clickListener;
        private ImageLoader imageLoader = null;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView attaches the item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

            if (holder != null && holder.thumbnail != null)
            {
                // Uses the same folder prefix as getPhotoPath, but takes the name from the index
                // files array instead of the photo files array.
                String photoPath = "Gallery109798/gallery_688294_637672_109798/" + files[position];

                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(holder.thumbnail, photoPath);
                // The tag holds the requested path while the load may still be pending.
                holder.thumbnail.setTag(photoPath);
                BitmapDrawable photoDrawable = imageLoader.loadDrawable(photoPath, imageLoadCallback);
                if (photoDrawable != null)
                {
                    holder.thumbnail.setImageDrawable(photoDrawable);
                    // A drawable returned at once is shown immediately, and the tag is cleared
                    // because no load is pending any more.
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount()
        {
            return files.length;
        }

        /**
         * Reads the names array once, so getItemCount and onBindViewHolder both index the same
         * array for the adapter's lifetime.
         */
        public PhotoIndexAdapter(Context context, int itemSize, ItemClickListener clickListener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.files = resources.getStringArray(filesArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can return -1 for an item that is no longer bound; that
                    // value is passed on unchanged.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes each menu item's id, which onContextItemSelected reads back
                // with getItemId.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                {
                    // Groups 1 and 3 match the wallpaper and share cases in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener clickListener)
            {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare)
                {   // The context menu is only needed when it has an entry
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Makes the thumbnail a square itemSize pixels on each side, e.g. 360 x 360 on
                    // a 1080-pixel-wide portrait screen.
                    LinearLayout.LayoutParams thumbnailLayout = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(thumbnailLayout);
                }
            }
        }
    }
}
