/*
 * Shows the photos of one gallery, bundled as assets, in a swipeable pager, with one viewer
 * fragment per entry of a string array resource. The options menu and the context menu lead to
 * three actions: sharing, setting a wallpaper and toggling captions. Sharing copies the asset into
 * private storage and offers a content URI to a chooser. Setting a wallpaper first needs the
 * storage permission; it then copies the asset into a public pictures folder, finds or inserts its
 * MediaStore row and opens an attach-data chooser, or falls back to writing the asset straight to
 * WallpaperManager. Caption visibility is one activity-wide flag that is pushed into fragments as
 * pages scroll or the menu toggles it, and it is saved across recreation under "CaptionState".
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.Manifest;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The activity is also its own page-change listener, so that scrolling and selection keep every
 * visible page in step with the caption flag.
 */
public class Gallery225455_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult only acts on case 2, so
     * the two values must stay equal.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int initialIndex = -1;
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed. It decides whether the wallpaper menu entries
     * exist and whether either wallpaper path does anything.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
    private boolean canShare = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on the
     * same instance.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and set back to false on an
     * IOException or once the receiver has shown its toast. Changes made through the chooser path
     * never set it, so they show no toast here.
     */
    private boolean wallpaperChangePending = false;
    /**
     * The single caption state shared by all pages. Saved state overwrites it, and it is handed to
     * each new fragment in getItem.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate before the adapter builds any fragment, because getItem passes this
     * cache to every fragment.
     */
    private BitmapCache bitmapCache = null;
    /**
     * Static, so all instances of this activity share one helper.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    @Override
    protected final boolean isHandledByHelper() {
        return activityHelper.handle(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Swaps the two unpinned detail styles for their pinned versions and returns any other
        // style unchanged; for example UnpinnedNoImage becomes PinnedNoImage.
        int theme = super.getThemeStyle();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery225455_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Gallery225455_activity_title);
        if (savedInstanceState != null) {
            // The default of true applies when the bundle lacks the key.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        bitmapCache = BitmapCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for the system broadcast that the wallpaper changed; the receiver only reacts
        // when a direct write from this activity is pending.
        registerReceiver(wallpaperChangeReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels with the screen density; at a density of 2.0 the gap between
        // pages is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // From here on, scroll and select callbacks reach onPageScrolled and onPageSelected, which
        // apply the caption state.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // A missing extra or a value of -1 leaves the pager on its first page; any other
                // value jumps there without a smooth scroll.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        
        // Loads the content ad into the layout slot; refreshAds reloads the same slot with the
        // same config.
        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                Ads.AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }    

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        
        AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                Ads.AdConfig.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Copies the asset into the app's files directory under a name made of the current millisecond
     * count and the original extension, for example "12345.jpg". It returns a send intent with a
     * read grant, or null when sharing is off, the position has no path or any step of the copy
     * throws.
     */
    private Intent createShareIntent(int position) {
        if (canShare) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String asset = getPhotoPath(position);
            if (asset != "") {
                String ext = asset.substring(asset.lastIndexOf("."));
                // Each share writes a new file, so repeated shares never overwrite one another.
                String fname = System.currentTimeMillis() + ext;
                File newFile = new File(this.getFilesDir(), fname);
                InputStream input = null;
                FileOutputStream fos = null;
                try {
                    input = this.getAssets().open(asset);
                    int size;
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(newFile);
                    // Copies in chunks of 1 KB until read returns zero or less.
                    while ((size = input.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    input.close();
                    // The authority is the package name followed by ".provider";
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open this URI.
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", newFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    // Closes whatever was opened and ignores any error while closing; the null
                    // result makes callers skip startActivity.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e2) {
                        // ignored
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent gives a
     * null result.
     */
    private Intent createShareChooser(int position) {
        if (canShare) {
            final Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                final String activityTitle = getString(R.string.share_using);
                return Intent.createChooser(shareIntent, activityTitle);
            }
            return null;
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path. With files {"a.jpg","b.jpg","c.jpg"}, position 2
     * gives "Gallery225455/gallery_0/c.jpg", while position 3 or -1 gives the empty string.
     */
    private String getPhotoPath(int position) {
        String asset = "";
        String[] files = getResources().getStringArray(R.array.Gallery225455_photo_files);
        if (position >= 0 && position < files.length) {
            String file = files[position];
            if (file != "") {
                asset = "Gallery225455/gallery_0/" + file;
            }
        }
        return asset;
    }

    /**
     * instantiateItem hands back the fragment the pager already holds for the index, or creates
     * one through getItem, and records it in the adapter's weak map. The range check against
     * getCount keeps indices that lie past either end from reaching the adapter.
     */
    private void updateFragmentCaption(int index, boolean showCaption, boolean allowAnim) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (f != null) {
                f.setCaptionVisible(showCaption, allowAnim);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, page position and page position + 1 can both be on screen, so both get the
     * current caption state without animation. The range check in updateFragmentCaption covers
     * position + 1 past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeView before the newly selected page gets the current caption
        // state.
        pager.activeView = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes the entries for captions and for the wallpaper when those features are turned
        // off.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            // The share item is added in code with the id R.id.share, which onOptionsItemSelected
            // matches, and it always shows as an action with an icon.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.share:
                // Shares the page that is currently on screen; if no intent could be built,
                // nothing happens and the item still counts as handled.
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            case R.id.captions:
                // The current page animates its caption change. The loop below updates every other
                // live fragment without animation.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                updateFragmentCaption(currentIndex, captionsVisible, true);
                // Walks the adapter's weak references. Fragments that were destroyed or collected
                // give null and are skipped; such pages get the flag again when getItem rebuilds
                // them.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && f != null) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setCurrentAsWallpaper();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the wallpaper at once when storage write permission is already granted. Otherwise it
     * asks for the permission, showing the rationale dialog first if the system says to, and the
     * grant then comes back through onRequestPermissionsResult.
     */
    private void setCurrentAsWallpaper() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Any other button than the positive one leaves the
                                // permission unrequested.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery225455_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode
                                    );
                                }
                            }
                        });
            } else {

                // No rationale is needed, so the request is made straight away with the same code
                // 2.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode
                );
            }
        } else {
            // The permission is already held, so the wallpaper is taken from the page now on
            // screen.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // Only the first result is checked, because each request here asks for a single
        // permission. A denial does nothing.
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
            }
            break;

            default:
                // Any other request code goes to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The group id carries the action: 1 means wallpaper and 3 means share, while every item
        // id is 0. onContextItemSelected switches on the group id.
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
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the page now on screen, not on the view that opened the menu.
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        setCurrentAsWallpaper();
                    }
                    break;
                // Group 2 is accepted and does nothing, yet it still returns true.
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent chooser = createShareChooser(index);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Uses the intent route on GINGERBREAD or later, or whenever WallpaperCompat reports that a
     * chooser is supported. Otherwise it streams the asset into WallpaperManager and relies on the
     * receiver for the success toast.
     */
    private void applyWallpaper(int index) {
        if (canSetWallpaper) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported()) {
                setWallpaperViaIntent(index);
            } else {
                String asset = getPhotoPath(index);
                if (asset != "") {
                    try {
                        // Set before the write, so that the change broadcast which follows finds
                        // the flag set; it is reset if opening or writing fails.
                        wallpaperChangePending = true;
                        InputStream is = getResources().getAssets().open(asset);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into the public pictures folder, resolves it to a MediaStore content URI
     * and offers it with ACTION_ATTACH_DATA. If no activity can take the chooser, it tries
     * WallpaperCompat's alternative and then a direct WallpaperManager write.
     */
    private void setWallpaperViaIntent(int index) {
        if (canSetWallpaper) {
            String asset = getPhotoPath(index);
            if (asset != "") {
                Uri uri = copyPhotoToPictures(index, canSetWallpaper);
                Uri contentUri = getMediaUri(this, new File(uri.getPath()));

                // When no content URI could be found or created, the method ends without any
                // message.
                if (contentUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    String mimeType = "image/*";
                    // Repeats the MIME type as an extra for receivers that read it from there
                    // instead of from the intent type.
                    intent.putExtra("mimeType", mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final String activityTitle = getString(R.string.set_as_chooser_title);
                    final Intent chooserIntent = Intent.createChooser(intent, activityTitle);
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        if (WallpaperCompat.hasAlternative()) {
                            WallpaperCompat.openAlternative(this);
                        } else {

                            try {
                                if (asset != "") {
                                    try {
                                        wallpaperChangePending = true;
                                        InputStream is = getResources().getAssets().open(asset);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();
                                    } catch (IOException e2) {
                                        wallpaperChangePending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. If a row is found
     * with _ID 57, the result is the external images URI with "/57" appended. If no row is found
     * but the file exists, it inserts a row holding only the path and returns the URI that insert
     * gives. A missing file gives null.
     */
    private static Uri getMediaUri(Context context, File targetFile) {
        String filePath = targetFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] {filePath},
                        null);

        boolean found = false;
        Uri result = null;
        if (cursor != null && cursor.moveToFirst()) {
            found = true;
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }

        if (found == false) {
            if (targetFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return result;
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        Uri saveUri = null;
        String asset = getPhotoPath(position);
        if (asset != "") {
            Uri uri = Uri.parse(asset);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its leading dot, for example ".png".
                String ext = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }
                File uriFile = null;
                File pictureDirectory;
                // From FROYO on, the public pictures directory comes from its API; older builds
                // join the external storage root and the pictures folder name by hand.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Big Cities Wallpaper");
                } else {
                    pictureDirectory = new File(new File(Environment.getExternalStorageDirectory()
                            + File.separator + Environment.DIRECTORY_PICTURES),
                            File.separator + "Big Cities Wallpaper");
                }
                // Creates the folder the first time it is used.
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }
                String targetDirectory = pictureDirectory.getAbsolutePath();
                if (targetDirectory != null) {
                    String targetUriString = buildUniqueFileUri(targetDirectory, filename, ext);
                    if (targetUriString != null) {
                        saveUri = Uri.parse(targetUriString);
                        if (saveUri != null) {
                            uriFile = new File(saveUri.getPath());
                        }
                    }
                }
                if (uriFile != null) {
                    try {
                        // openFd needs an asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which is printed here and leaves the file
                        // uncopied.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(asset);
                        copyStream(afd, uriFile);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore can see it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saveUri;
    }

    private static String buildUniqueFileUri(String targetDirectory, String filename, String extension) {
        String testFilename = filename + extension;

        File testFile = new File(targetDirectory, testFilename);
        int counter = 0;
        while (testFile.exists()) {
            ++counter;
            testFilename = filename + counter + extension;
            testFile = new File(targetDirectory, testFilename);
        }
        return "file://" + targetDirectory + File.separator + testFilename;
    }

    /**
     * Copies the descriptor's stream into the file through 8 KB buffers. A read or write error is
     * printed and rethrown, and both streams are closed in finally, where an error while closing
     * is also printed and rethrown.
     */
    private static void copyStream(AssetFileDescriptor afd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buf = new byte[8192];
        int len;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((len = in.read(buf)) != -1) {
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Uses the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the flag before the base class restores its state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * An inner class, so it reads and clears the activity's pending flag. It shows the success
     * toast once for each direct write and ignores wallpaper changes it did not start.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    /**
     * A state-saving pager adapter that also keeps a weak reference to each live fragment by
     * position, so the caption toggle can reach fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, which is read again on every
            // call.
            return getResources().getStringArray(R.array.Gallery225455_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery225455_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery225455_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery225455_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The file, title and caption arrays are indexed by the same position, so they
                    // must have matching lengths and order. The caption flag is the one in force
                    // when the fragment is created.
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery225455/gallery_0/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            bitmapCache);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference but keeps the map entry, which then reads as null in the
            // caption loop.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either the existing fragment or a new one from getItem; any
            // old reference for the position is replaced by one to the returned fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragments.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
