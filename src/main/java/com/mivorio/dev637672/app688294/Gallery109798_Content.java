/*
 * Shows a swipeable photo gallery whose pages are built from parallel resource arrays of asset
 * file names, titles and captions, with caption toggling, sharing and set-as-wallpaper in the
 * options and context menus. onCreate wires the pager to a fragment adapter that tracks live pages
 * through weak references, so the caption flag held in captionsShown can be pushed to open pages
 * when they scroll, are selected or are toggled. Sharing hands a provider content URI for the
 * asset to a chooser. Setting a wallpaper first checks the external storage write permission, then
 * copies the asset into the public Pictures directory, registers it with the media store and
 * offers an attach-data chooser, with a direct WallpaperManager write as fallback. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast when a wallpaper
 * change arrives while wallpaperPending is set.
 */
package com.mivorio.dev637672.app688294;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109798_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * One static policy object is shared by every instance of this activity and is consulted only
     * by shouldShowAds.
     */
    private static MivorioActivity.AdPolicy sharedHelper = new MivorioActivity.AdPolicy();

    Gallery109798_Content.PhotoPagerAdapter adapter;

    PhotoViewPager pager;

    int initialPosition = -1;

    /**
     * While true, onCreate jumps the pager to the page given by the "index_position" intent extra.
     */
    private boolean useIntentPosition = true;

    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu item, the context menu
     * entry and setPhotoAsWallpaper itself.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    private boolean canShare = true;

    private boolean captionsAvailable = true;

    /**
     * Set to 2 by setAsWallpaper before the rationale dialog can read it, matching the literal 2
     * handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before a direct WallpaperManager write and cleared on an IOException or after the
     * receiver's toast, so a wallpaper change that arrives while this is false shows nothing.
     */
    private boolean wallpaperPending = false;

    /**
     * This field initialiser only sets a starting value; onCreate and onRestoreInstanceState
     * overwrite it.
     */
    private boolean captionsShown = captionsAvailable;

    private ImageLoader imageLoader = null;

    @Override
    protected final boolean shouldShowAds() {
        return sharedHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeResource() {
        // Swaps the two unpinned detail themes for their pinned counterparts; any other theme is
        // returned unchanged.
        int theme = super.getThemeResource();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isTitleEnabled() {
        return true;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery109798_activity_title);
    }

    @Override
    protected final String getActivityName() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseActivity();

        if (savedInstanceState != null) {
            // A missing "CaptionState" key defaults to shown, the same default used in
            // onRestoreInstanceState.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsAvailable;
        }

        imageLoader = ImageLoader.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration must stay paired with the unregisterReceiver call in onDestroy for the
        // activity's lifetime.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);

        // Converts a 16 dp gap between pages to pixels for the current screen, for example 32 px
        // at a density of 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (useIntentPosition) {
            final Bundle extras = getIntent().getExtras();
            final int initialPosition;

            if (extras != null) initialPosition = extras.getInt("index_position", -1);
            else initialPosition = -1;
            // Both missing extras and a missing key give -1, which leaves the pager on its first
            // page; otherwise it jumps there without a scroll animation.
            if (initialPosition != -1) {
                pager.setCurrentItem(initialPosition, false);
            }
        }

        final LinearLayout layout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        // The ad is placed into contentAdLayout; reloadAds repeats the same placement after the
        // superclass reloads.
        AdHelper.showAd(this, layout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        final LinearLayout layout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdHelper.showAd(this, layout, AdSettings.Placement.CONTENT);
    }

    /**
     * Returns null when sharing is off or no path is found for the position; otherwise an
     * ACTION_SEND intent of type image/jpeg, whose stream is the asset path appended to the file
     * asset provider's content URI, wrapped in a chooser titled share_using.
     */
    private Intent createShareIntent(final int position) {
        Intent result = null;

        if (canShare) {
            if (canShare) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                final String path = getPhotoPath(position);
                if (path != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev637672.app688294.provider.FileAssetProvider/" + path));
                    result = shareIntent;
                }
            }

            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Looks the position up in the photo files array and prefixes the gallery asset folder; a
     * negative position or one at or past the array length gives an empty result.
     */
    private String getPhotoPath(final int position) {
        String retPath = "";
        final String[] assetFiles = getResources().getStringArray(R.array.Gallery109798_photo_files);
        if ((position >= 0) && (position < assetFiles.length)) {
            if (assetFiles[position] != "") {
                retPath = "Gallery109798/gallery_688294_637672_109798/" + assetFiles[position];
            }
        }
        return retPath;
    }

    /**
     * For a position in range, the pager adapter's instantiateItem hands back the page's fragment,
     * creating it through getItem if it has none yet, and the override below records it in
     * fragmentRefs as a side effect.
     */
    private void updateFragment(final int position, final boolean showCaption, final boolean animate) {
        if ((position >= 0) && (position < adapter.getCount())) {
            final PhotoViewerFragment f = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionVisible(showCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // During a drag the page at position and the one after it can both be on screen, so both
        // get the current caption state; at the last page position + 1 fails the range check in
        // updateFragment and is skipped.
        final boolean showCaption = captionsShown;
        updateFragment(position, showCaption, false);
        updateFragment(position + 1, showCaption, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageSelected(final int position) {
        // A settled selection resets the pager's activeItem and reapplies the caption state to the
        // chosen page.
        pager.activeItem = null;
        final boolean showCaption = captionsShown;
        updateFragment(position, showCaption, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        final MenuInflater inflater = getMenuInflater();
        // The menu resource is inflated first so that the captions and wallpaper items can be
        // removed when those features are off.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Remove 'captions' option if not supported
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            // Remove 'set as wallpaper' option if not supported
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code rather than from the menu resource and is always shown
        // as an action with the share icon.
        if (canShare) {
            final MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Read once before the switch; the caption toggle and share both act on this page.
        final int position = pager.getCurrentItem();

        switch (item.getItemId()) {

            case R.id.captions: {
                // Toggle captions for all open fragments
                captionsShown = !captionsShown;
                // The visible page animates its caption change; the loop then updates every other
                // page still held without animation and skips i == position so the visible one is
                // not set twice.
                updateFragment(position, captionsShown, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Pages whose reference was never stored, was cleared by destroyItem or was
                    // collected give null here and are skipped; when recreated, getItem passes
                    // them the current captionsShown.
                    final WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    final PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if ((i != position) && (photoFragment != null)) {
                        photoFragment.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            }

            case R.id.share: {
                // A null result, as for a position with no photo path, starts nothing but still
                // consumes the click.
                final Intent shareIntent = createShareIntent(position);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }

            case R.id.set_as_wallpaper: {
               setAsWallpaper();
               return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Takes one of three paths: with write permission already granted, the current page is set
     * straight away; when a rationale is due, a dialog whose OK requests the permission; otherwise
     * the permission is requested directly. Any request answers in onRequestPermissionsResult with
     * code 2, and Cancel in the dialog does nothing.
     */
    private void setAsWallpaper() {

        // check permissions
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses the permissionRequestCode field as read at click time,
                                // which setAsWallpaper set to 2.
                                ActivityCompat.requestPermissions(Gallery109798_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            }

        } else {
            // Permission has already been granted
            final int position = pager.getCurrentItem();

            setPhotoAsWallpaper(position);
        }

    }


    // OverRode For setAsWallpaper Permissions Check
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 2 is the wallpaper request; any other code goes to the superclass. The page is read
        // when the result arrives, so if the user swiped in the meantime, the newly shown page is
        // used.
        switch (requestCode) {
            case 2:
                {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted
                    final int position = pager.getCurrentItem();

                    setPhotoAsWallpaper(position);

                }
                // Returning here keeps code 2 away from the superclass handler.
                return;
        }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }

    }



    /**
     * Entries are told apart by group id, 1 for wallpaper and 3 for share, since both use item id
     * 0; each is only added when its feature is on.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int position = pager.getCurrentItem();
        // Guards against a pager reporting no current page by leaving the item to the superclass.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (canSetWallpaper) {
                    setAsWallpaper();
                }
                return true;
            }
            // Group 2 is consumed without any action; no entry with that group is added in
            // onCreateContextMenu.
            case 2: {
                return true;
            }
            case 3: {
                if (canShare) {
                    final Intent shareIntent = createShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Before Gingerbread, and only when WallpaperHelper reports no set-as support, the asset is
     * streamed straight into WallpaperManager; otherwise it is copied to external storage, given a
     * media store URI and offered to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setPhotoAsWallpaper(final int position) {
        if (!canSetWallpaper) {
            return;
        }

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.supportsSetAs()) {
            final String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast this write
                    // produces reaches the receiver as a pending success; the catch resets it so a
                    // failed write leaves no stale flag.
                    wallpaperPending = true;
                    final InputStream in = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        // Closing in finally releases the asset stream even when setStream throws.
                        in.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (canSetWallpaper) {
                final String path = getPhotoPath(position);
                if (path != "") {
                    final Uri uri = getImageUri(position, canSetWallpaper);

                    final File file = new File(uri.getPath());
                    final String absolutePath = file.getAbsolutePath();

                    // Looks for an existing media store row whose DATA column equals the copied
                    // file's absolute path.
                    final Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { absolutePath }, null);

                    Uri imageUri = null;

                    // An existing row gives a content URI with its id appended, for example id 42
                    // gives the external images URI followed by "/42".
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (file.exists()) {
                        // With no row but the file present on disk, a new row is inserted whose
                        // DATA is the path, and insert returns that row's content URI.
                        final ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, absolutePath);

                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imageUri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        final Intent chooser = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chosen app in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When nothing can handle the chooser, the helper's fallback is
                            // preferred; otherwise the asset is written straight to
                            // WallpaperManager as in the older path, with the same pending-flag
                            // handling.
                            if (WallpaperHelper.hasWallpaperFallback()) {
                                WallpaperHelper.showWallpaperFallback(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            final InputStream in = getResources().getAssets()
                                                    .open(path);
                                            try {
                                                WallpaperManager.getInstance(Gallery109798_Content.this)
                                                        .setStream(in);
                                            } finally {
                                                in.close();
                                            }
                                        } catch (IOException ex1) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery109798_Content.this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                    //if we get here we can't do much anyway
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri getImageUri(final int position, final boolean isWallpaper) {
        Uri uri = null;
        final String path = getPhotoPath(position);
        if (path != "") {
            final Uri src = Uri.parse(path);

            if (src != null) {
                String srcFileName = src.getLastPathSegment();
                // The extension keeps its dot, taken from the last dot onward: "a.b.jpg" gives
                // ".jpg".
                String extension = srcFileName.substring(srcFileName.lastIndexOf("."));
                String baseName = srcFileName;

                if (isWallpaper) {
                    if ((srcFileName != null) && !"".equals(srcFileName)) {
                        extension = srcFileName.substring(srcFileName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        baseName = "wallpaper";
                    }
                } else {
                    if ((srcFileName != null) && !"".equals(srcFileName)) {
                    } else {
                        extension = ".jpg";
                        baseName = "image";
                    }
                }

                File imgs;

                // getExternalStoragePublicDirectory exists only from Froyo. Older systems build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    imgs = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Owl Wallpapers");
                }
                else
                {
                    imgs = new File(
                        Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                        File.separator + "Owl Wallpapers");
                }

                if (!imgs.exists()) {
                    // Creates the folder and any missing parents before the copy is written there.
                    imgs.mkdirs();
                }

                String filePath = imgs.getAbsolutePath();

                if (filePath != null) {
                    // Picks the first free numbered name so an earlier copy is never overwritten.
                    filePath = uniqueFilePath(filePath, baseName, extension);
                }

                uri = null;
                if (filePath != null) {
                    uri = Uri.parse(filePath);
                }

                File dst = null;
                if (uri != null) {
                    dst = new File(uri.getPath());
                }

                if (dst != null) {
                    try {
                        final AssetManager am = getResources().getAssets();
                        // AssetManager.openFd only opens assets stored uncompressed in the
                        // package; a compressed one throws an IOException and lands in the catch
                        // below.
                        copyAssetToFile(am.openFd(path), dst);

                        /* Notify Gallery of new file */
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // The media scanner broadcast lets gallery apps list the new file.
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes the partly written file and shows a toast, but the
                        // URI built above is still returned.
                        dst.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFilePath(final String basePath, final String baseName,
            final String extension) {

        int suffix = 0;
        String name = baseName+extension;
        File file = new File(basePath, name);
        while (file.exists()) {
            suffix++;
            name = baseName+suffix+extension;
            file = new File(basePath, name);
        }
        return "file://"+basePath+File.separator+name;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, writing only the len bytes each read filled: a
     * 20000-byte asset is copied as 8192, 8192 and 3616 bytes. Both streams are closed in finally,
     * and closing the buffered output flushes its last bytes. Any IOException is logged and
     * rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final byte[] buf = new byte[8192];
            int len;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((len=in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds each page from the three photo arrays at the same index. fragmentRefs maps positions
     * to weak references of live pages, so the caption toggle can reach them without keeping
     * destroyed pages alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount() {
            // Page count comes from the files array alone, so the titles and captions arrays must
            // be at least as long or getItem fails with an index out of bounds.
            return getResources().getStringArray(R.array.Gallery109798_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            final Resources res = getResources();
            if (res != null) {
                final String[] assetFiles = res.getStringArray(R.array.Gallery109798_photo_files);
                final String[] titles = res.getStringArray(R.array.Gallery109798_photo_titles);
                final String[] captions = res.getStringArray(R.array.Gallery109798_photo_captions);
                if ((assetFiles != null) && (titles != null) && (captions != null)) {
                    // New pages start with the current captionsShown, so pages created after a
                    // toggle already match it.
                    return PhotoViewerFragment.newInstance("Gallery109798/gallery_688294_637672_109798/" + assetFiles[position], titles[position], captions[position],
                            captionsShown, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {

            super.destroyItem(container, position, object);

            // The cleared reference stays in the map but yields null, so the caption toggle skips
            // destroyed pages.
            final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {

            final Object fragmentObject = super.instantiateItem(container, position);

            if (fragmentObject != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentObject;

                // Any earlier reference for this position is cleared and replaced so the map
                // points at the fragment the pager now uses.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRef = new WeakReference<Fragment>(fragment);
                fragmentRefs.put(position, fragmentRef);
            }

            return fragmentObject;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        /**
         * Runs on every wallpaper-changed broadcast, including changes made by other apps, but
         * toasts only while a direct write is pending, and clearing the flag keeps it to one toast
         * per write.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing state defaults to shown, matching onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * This and the following lifecycle and back-press overrides only pass through to the
     * superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
