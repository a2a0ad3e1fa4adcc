/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square columns from the display and attaches a
 * PhotoIndexAdapter, whose ThumbnailHolder rows report taps to onItemClick and build a long-press
 * menu whose item id is the adapter position. onContextItemSelected routes that menu. The
 * wallpaper path stores the position in pendingItemId and may ask for storage permission, and
 * onRequestPermissionsResult later resumes it through applyWallpaper. applyWallpaper either
 * streams the asset straight into WallpaperManager or copies it to the public pictures folder,
 * registers it with MediaStore and offers an "attach data" chooser; wallpaperPending links a
 * direct set to the success toast shown by WallpaperChangedReceiver.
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

public class Gallery225455 extends AndromoActivity implements ItemClickListener
{
    /**
     * Static flags read by both the activity and the nested ThumbnailHolder; wallpaperEnabled is
     * fixed from DeviceUtils when the class loads, and while it is false neither the wallpaper
     * menu item nor applyWallpaper does anything.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    private static boolean shareEnabled = true;
    private static ActivityHelper helper = new ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code sent with the permission request made from the rationale dialog; it is set to 2
     * before the dialog opens, matching the case handled in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission, read again after the grant
     * arrives asynchronously.
     */
    private int pendingItemId;
    /**
     * -1 means no view type has been chosen yet; onCreate then fills it from MenuActionHandler.
     */
    int viewType = -1;
    PhotoIndexAdapter adapter;
    private int lastPosition = -1;
    /**
     * True from the start of a direct WallpaperManager set until the change broadcast arrives, so
     * the receiver shows its success toast only for sets started here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;
    
    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery225455_activity_title);
    }
    
    @Override
    protected final boolean isHandledByHelper() {
        // Hands this activity to the shared static helper with the key "none" and returns its
        // answer unchanged.
        return helper.handle(this, "none");
    }
    
    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The receiver is registered for the whole life of the activity and unregistered in
        // onDestroy, so it is already listening before any wallpaper is set.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangedReceiver, intentFilter);
        if (this.viewType == -1) {
            this.viewType = MenuActionHandler.getViewType(this);
        }
        this.setActivityTitle(R.string.Gallery225455_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            final Display defaultDisplay = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails are about a third of the shorter screen side, stretched to fill whole columns
            this.columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.columnWidth;
            // Rounds the column count up when the width is not an exact multiple: on 1920x1080,
            // columnWidth is min(640, 360) = 360, 1920/360 = 5 but 5.33 as a double, so the count
            // becomes 6.
            if (this.columnCount < defaultDisplay.getWidth() / (double)this.columnWidth) {
                ++this.columnCount;
            }
            // Spreads the width back over the columns, e.g. 1920/6 = 320; on 1080x1920 the count
            // is exactly 3 and the width stays 360.
            this.columnWidth = defaultDisplay.getWidth() / this.columnCount;
            // The items come from a fixed resource array, so the list's own size never depends on
            // adapter changes.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The final column width is passed on as the square thumbnail size, and this activity
            // becomes the tap listener.
            this.adapter = new PhotoIndexAdapter(this, this.columnWidth, this);
            if (this.layoutMode == 1) {
                // Spacing is added only in grid mode; the list modes get none.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // refreshAds fills this same ad slot again.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangedReceiver);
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
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Same slot as in onCreate, so a refresh replaces that ad.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }
    
    @Override
    protected final boolean isHomeActivity() {
        return false;
    }
    
    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }
    
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // The item id is the adapter position set in ThumbnailHolder.onCreateContextMenu.
        // NO_POSITION is taken when the holder had no bound position, so no photo is
        // acted on.
        if (itemId != RecyclerView.NO_POSITION) {
            // Groups match those added in ThumbnailHolder: 1 is the wallpaper item, 3 the share
            // item; group 2 is consumed with no action and any other group goes to the base class.
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (!wallpaperEnabled) {
                        break;
                    }
                    // Both values are saved before the permission check, because the grant arrives
                    // later in onRequestPermissionsResult, after this method has returned.
                    this.pendingRequestCode = 2;
                    this.pendingItemId = itemId;
                    // When already granted, the wallpaper is applied at once without asking.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, the request is made only from the dialog's OK
                        // button, using pendingRequestCode.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = this.getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int which) {
                                    // Any other button than the positive one closes the
                                    // dialog without a request, so no wallpaper is
                                    // applied.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery225455.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery225455.this.pendingRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            break;
                        }
                        // When no rationale is due, the system prompt is shown at once with the
                        // same code 2.
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        break;
                    }
                    else {
                        this.applyWallpaper(this.pendingItemId);
                        break;
                    }
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (!shareEnabled) {
                        break;
                    }
                    // shareIntent stays null when no path is built, and then nothing is started
                    // while the menu item still counts as handled.
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        final String filePath = this.getFilePath(itemId);
                        if (filePath != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper.provider.FileAssetProvider/" + filePath));
                            shareIntent = Intent.createChooser(intent, this.getString(R.string.share_using));
                        }
                    }
                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                        break;
                    }
                    break;
                }
                default: {
                    return super.onContextItemSelected(menuItem);
                }
            }
        }
        else {
            return super.onContextItemSelected(menuItem);
        }
        // Groups 1 to 3 all report the event as handled, even when the flag or permission stopped
        // any action.
        return true;
    }
    
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result, as from a cancelled request, or a denial leaves the wallpaper
                // unapplied and shows no message.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // Uses the position stored by onContextItemSelected, since the menu item is no
                // longer at hand.
                this.applyWallpaper(this.pendingItemId);
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public final void onItemClick(final int position) {
        try {
            // The content screen is found by name at run time, so its absence is caught below
            // instead of failing to build.
            final Class<?> contentClass = Class.forName("com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper.Gallery225455_Content");
            final Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing content screen above this one rather than stacking it
            // again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position is passed unchanged, including RecyclerView.NO_POSITION when the holder
            // had no bound position.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException ex) {
            // Without a content screen, a click does nothing
        }
    }
    
    /**
     * Maps a grid position to its full-size asset in the photo_files array, while the thumbnails
     * come from photo_index_files, so both arrays must list photos in the same order; a position
     * beyond the array throws ArrayIndexOutOfBoundsException.
     */
    private String getFilePath(final int position) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery225455_photo_files);
        if (photoFiles[position] != "") {
            // E.g. entry "a.jpg" gives "Gallery225455/gallery_0/a.jpg", the same folder the
            // adapter reads thumbnails from.
            return "Gallery225455/gallery_0/" + photoFiles[position];
        }
        return "";
    }
    
    private void applyWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // The direct set runs only below API 9 when WallpaperCompat reports no chooser support;
        // every other case goes through the chooser in attachAsWallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {
            final String filePath = this.getFilePath(position);
            if (filePath != "") {
                try {
                    // The flag is raised before the set so the broadcast that follows shows the
                    // success toast; a failure lowers it and shows the error toast.
                    this.wallpaperPending = true;
                    final InputStream stream = this.getResources().getAssets().open(filePath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();
                }
                catch (IOException ex) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        this.attachAsWallpaper(position);
    }
    
    private void attachAsWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        final String filePath = this.getFilePath(position);
        if (filePath != "") {
            // Copies the asset to the pictures folder first; the true argument names the copy
            // "wallpaper" with the original extension.
            final Uri savedUri = this.copyPhotoToPictures(position, wallpaperEnabled);
            // Turns the copied file into a MediaStore content URI, which is what the attach-data
            // intent carries to the chosen app.
            final Uri mediaUri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
            if (mediaUri != null) {
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The read and write grants let the chosen app open the image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                // The chooser is started in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.startActivity(chooser);
                }
                catch (ActivityNotFoundException ex) {
                    // If the chooser cannot be started, WallpaperCompat's alternative is tried
                    // before falling back to setting the stream directly.
                    if (WallpaperCompat.hasAlternative()) {
                        WallpaperCompat.openAlternative(this);
                    }
                    else {
                        // No app handles "set as", so set the wallpaper directly
                        try {
                            if (filePath != "") {
                                try {
                                    // Same direct-set steps as in applyWallpaper: the flag is
                                    // raised first and lowered again on an IOException.
                                    this.wallpaperPending = true;
                                    final InputStream stream = this.getResources().getAssets().open(filePath);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    stream.close();
                                }
                                catch (IOException ex2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ex3) {}
                    }
                }
            }
        }
    }
    
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        final String path = file.getAbsolutePath();
        // Looks for an existing image row whose "_data" column equals the absolute path; the first
        // match's id is appended, e.g. id 42 gives EXTERNAL_CONTENT_URI/42.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Without a match, a new row holding only the path is inserted if the file exists; the
        // insert's URI is returned, and null when the file is absent.
        if (file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }
    
    // Copies the photo asset into the public pictures folder and returns the file URI of the copy
    private Uri copyPhotoToPictures(final int position, final boolean isWallpaper) {
        final String filePath = this.getFilePath(position);
        if (filePath != "") {
            final Uri assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                // Wallpaper copies are renamed but keep their extension, e.g. "night_01.png"
                // becomes "wallpaper" plus ".png"; other copies keep the asset's own name.
                if (isWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                }
                else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File file;
                // API 8 and later use the public Pictures directory; older versions build the same
                // folder by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Big Cities Wallpaper");
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Big Cities Wallpaper");
                }
                // Creates the folder on first use.
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String dirPath = file.getAbsolutePath();
                String uniqueFileUri = dirPath;
                if (dirPath != null) {
                    // Picks a name not yet taken in the folder, so earlier copies are never
                    // overwritten.
                    uniqueFileUri = uniqueFileUri(dirPath, name, extension);
                }
                Uri fileUri;
                if (uniqueFileUri != null) {
                    fileUri = Uri.parse(uniqueFileUri);
                }
                else {
                    fileUri = null;
                }
                File to;
                if (fileUri != null) {
                    to = new File(fileUri.getPath());
                }
                else {
                    to = null;
                }
                if (to != null) {
                    try {
                        // After copying, a media scan broadcast is sent for the new file so
                        // gallery apps index it; a copy error is only printed and the URI is still
                        // returned.
                        copyStream(this.getResources().getAssets().openFd(filePath), to);
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }
    
    // Appends a counter to the name until no file with that name exists in the folder
    private static String uniqueFileUri(final String dir, final String name, final String extension) {
        int n = 0;
        File file;
        String fileName;
        for (file = new File(dir, fileName = name + extension); file.exists(); file = new File(dir, fileName)) {
            ++n;
            fileName = name + n + extension;
        }
        return "file://" + dir + File.separator + fileName;
    }
    
    /**
     * Copies the asset in 8 KB chunks until read returns -1; both streams are closed in the
     * finally block, and any IOException is printed and rethrown to the caller.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }
    
    /**
     * Holds the thumbnail file names read once from photo_index_files at construction;
     * getItemCount is that array's length, so the grid never changes size.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        Resources resources;
        private BitmapCache cache;
        private ItemClickListener clickListener;
        String[] fileNames;
        int arrayResId;
        private int thumbWidth;
        
        public PhotoIndexAdapter(final Context context, final int thumbWidth, final ItemClickListener clickListener) {
            this.arrayResId = R.array.Gallery225455_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.cache = BitmapCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.arrayResId);
            this.thumbWidth = thumbWidth;
            this.clickListener = clickListener;
        }
        
        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Each holder gets the square size and the activity's tap listener.
            return new PhotoIndexAdapter.ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbWidth, this.clickListener);
        }
        
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The view's tag is set to the path before the cache lookup; when the cache
                // returns a drawable at once it is shown and the tag cleared, otherwise the tag
                // keeps the path and the ThumbnailLoadTask passed to loadBitmap stays with the
                // view.
                final String path = "Gallery225455/gallery_0/" + this.fileNames[position];
                final ThumbnailLoadTask loadBitmapTask = new ThumbnailLoadTask(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                final BitmapDrawable drawable = this.cache.loadBitmap(path, loadBitmapTask);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }
        
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private ItemClickListener clickListener;
            ImageView thumbnail;
            
            public ThumbnailHolder(final View view, final int size, final ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is
                // enabled, so no menu appears when both are off.
                if (Gallery225455.wallpaperEnabled || Gallery225455.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes each thumbnail a size-by-size square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }
            
            @Override
            public final void onClick(final View view) {
                if (this.clickListener != null) {
                    // The position is read at tap time and may be RecyclerView.NO_POSITION when
                    // the holder is unbound.
                    final int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }
            
            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery225455.wallpaperEnabled) {
                    // Each item's id is the adapter position and its group is 1 or 3, the values
                    // onContextItemSelected switches on.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery225455.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Wallpaper changes not started here leave the flag false and show nothing.
            if (Gallery225455.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery225455.this.wallpaperPending = false;
            }
        }
    }
}
