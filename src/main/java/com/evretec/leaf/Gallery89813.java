/*
 * Shows a grid of photo thumbnails read from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate computes
 * the thumbnail size and column count from the display and passes them to PhotoAdapter, whose view
 * holders report taps to onPhotoClicked and build the context menu whose group ids
 * onContextItemSelected switches on. Setting wallpaper first checks write-storage permission and
 * keeps the position in pendingItemId so onRequestPermissionsResult can resume. It then either
 * copies the asset into a public Pictures folder and offers it through a "set as" chooser, or
 * streams it straight to WallpaperManager. The wallpaperPending flag is shared with
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.evretec.leaf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so the adapter's view holders can call back into this activity
 * when a thumbnail is tapped.
 */
public class Gallery89813 extends AndromoActivity implements PhotoClickListener {
    /**
     * Values for layoutMode, which onCreate reads to choose a grid (1) or a single-column list
     * (0).
     */
    private final static int BREAK_LAYOUT = 1;
    private final static int SCROLLING_LAYOUT = 0;
    /**
     * Computed once when the class loads. Static so the static nested PhotoViewHolder can read it
     * when deciding which context menu entries to add.
     */
    private static boolean wallpaperEnabled = !MarketLauncher.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Used only by isParentReachable to ask whether the "material" feature is on.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in on first creation.
     */
    int themeResId = -1;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True from just before a streamed wallpaper is applied until the wallpaper-changed broadcast
     * arrives or the stream fails, so the success toast appears only for changes this activity
     * started.
     */
    private boolean wallpaperPending = false;
    /**
     * spanCount and itemWidth are both derived from the display size in onCreate; itemWidth
     * becomes the square thumbnail size.
     */
    private int spanCount = 0;
    private int itemWidth = 0;
    private int layoutMode = BREAK_LAYOUT;
    /**
     * Adapter position of the photo chosen for wallpaper, kept while the permission request is
     * pending so the result callback knows which photo to use.
     */
    private int pendingItemId;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult acts only on case 2.
     */
    int permissionRequestCode;
    private int lastItemId = -1;

    private Uri saveToPictures(int index, boolean isWallpaper) {
        Uri uri = null;
        //get original scaled asset
        String assetPath = this.getPhotoAssetPath(index);
        if (assetPath != "") {
            //copy it to destination
            uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension includes the dot and starts at the last dot, so "a.b.jpg" gives
                // ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                //Check if the SDK version is at least 8 (Froyo)
                File folder = null;
                // From API level 8 the public Pictures directory is asked for. Older devices build
                // the same folder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    //Get the external public directory for pictures
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Leaf Wallpaper");
                } else {
                    //Get the external directory and then enter the Pictures folder within it
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Leaf Wallpaper");
                }
                // The mkdirs result is not checked. If the folder cannot be created, openFd or the
                // copy fails later, and no Uri is returned.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String path = folder.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileUri(path, fileName, extension);
                }

                if (path != null) {
                    uri = Uri.parse(path);
                } else {
                    uri = null;
                }
                File destination = null;
                if (uri != null) {
                    destination = new File(uri.getPath());
                }
                if (destination != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. Compressed
                        // assets throw IOException here, and no Uri is returned.
                        AssetFileDescriptor descriptor = getResources()
                                .getAssets().openFd(assetPath);
                        copyAsset(descriptor, destination);
                        // tell media scanner for discovery
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // The broadcast carries the file Uri of the new copy. findMediaUri later
                        // either finds the row the scanner made or inserts one itself.
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // a partial copy is neither kept nor offered
                        destination.delete();
                        uri = null;
                    }
                }
            }
        }
        return uri;
    }

    private static Uri findMediaUri(Context context, File f) {
        String filePath = f.getAbsolutePath();
        Uri uri = null;

        // check if the photo already exists in the MediaStore
        final ContentResolver resolver = context.getContentResolver();
        // The "=? " selection binds the path as an argument, so characters in the path are not
        // read as SQL.
        final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);

        // A null cursor and an empty result are handled alike. The scan broadcast is asynchronous
        // and may not have indexed the file yet, which is why a row is inserted directly here.
        if (cursor == null || !cursor.moveToFirst()) {
            if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } else {
            // The row id is appended to the images table Uri; an id of 42 gives
            // EXTERNAL_CONTENT_URI followed by "/42".
            final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        // The cursor is closed on both branches once the Uri has been read from it.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String uniqueFileUri(String path, String fileName, String extension) {
        File file;
        String name = fileName + extension;
        file = new File(path, name);
        int sequence = 0;
        // sequence is pre-incremented, so numbering starts at 1 and the unnumbered name is tried
        // first.
        while (file.exists()) {
            name = fileName + (++sequence) + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Streams the asset's bytes into destination through buffered streams, creating or overwriting
     * the file. Both streams are closed in the finally block even when a read or write fails. The
     * exception is logged and rethrown so saveToPictures can delete the partial file and return
     * null.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destination) throws IOException {
        InputStream source = null;
        OutputStream dest = null;
        try {
            try {
                // open streams
                source = new BufferedInputStream(assetFd.createInputStream());
                dest = new BufferedOutputStream(new FileOutputStream(destination));

                // read from source to destination using buffer
                final byte[] buffer = new byte[8192];
                // read returns -1 at end of stream. Each write copies only len bytes because the
                // last read usually fills only part of the buffer.
                for (int len = source.read(buffer); len != -1; len = source.read(buffer)) {
                    dest.write(buffer, 0, len);
                }
            } finally {
                // close input streams
                if (source != null) {
                    source.close();
                }
                // close output streams
                if (dest != null) {
                    // Closing the buffered output flushes its remaining bytes; an IOException from
                    // that flush also reaches the caller.
                    dest.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Maps an adapter position to the full-size asset under Gallery89813/gallery_0/ using the
     * photo_files array. The adapter builds thumbnail paths from the photo_index_files array, so
     * both arrays must list the photos in the same order for a position to mean the same photo.
     */
    private String getPhotoAssetPath(int positionIndex) {
        String[] filenames = this.getResources().getStringArray(R.array.Gallery89813_photo_files);
        String fileName = "";
        if (filenames[positionIndex] != "") {
            fileName = "Gallery89813/gallery_0/" + filenames[positionIndex];
        }
        return fileName;
    }

    /**
     * From API level 9, or when WallpaperHelper asks for it, goes through showSetAsChooser so the
     * user picks the app that applies the image. Otherwise the asset is streamed straight to
     * WallpaperManager. Does nothing when wallpaper is disabled.
     */
    private void setWallpaperFromAsset(int wallpaperIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                //use set as chooser
                this.showSetAsChooser(wallpaperIndex);
            } else {
                String assetPath = this.getPhotoAssetPath(wallpaperIndex);
                //use streams
                if (assetPath != "") {
                    try {
                        // Set before setStream because the wallpaper-changed broadcast can arrive
                        // as soon as the new wallpaper is applied, and the receiver must then see
                        // the flag.
                        this.wallpaperPending = true;
                        // open an input stream to read the data.
                        try (InputStream asset = this.getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(asset);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so that a later wallpaper change made elsewhere does
                        // not show the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into Pictures, turns the copy into a MediaStore content Uri, and shows an
     * ACTION_ATTACH_DATA chooser so another app can set it. If no activity can take that intent,
     * it hands off to WallpaperHelper or, when the helper does not handle it, streams the asset to
     * WallpaperManager as setWallpaperFromAsset does.
     */
    private void showSetAsChooser(int wallpaperIndex) {
        if (wallpaperEnabled) {
            Uri imageUri = null;
            String assetPath = this.getPhotoAssetPath(wallpaperIndex);
            if (assetPath != "") {
                //save to pictures
                imageUri = this.saveToPictures(wallpaperIndex, wallpaperEnabled);

                // saveToPictures returns null when the copy fails, and then nothing is shown.
                // findMediaUri needs the file to exist or already be indexed, or it returns null
                // and nothing is shown.
                if (imageUri != null) {
                    imageUri = findMediaUri(this, new File(imageUri.getPath()));
                }

                if (imageUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent,
                            this.getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    // startActivity throws ActivityNotFoundException when no app accepts the
                    // intent, which leads to the fallback below.
                    try {
                        startActivity(chooser);

                    } catch (ActivityNotFoundException e) {
                        // When WallpaperHelper reports that it handles this case externally, the
                        // work is passed to it instead of streaming here.
                        if (!WallpaperHelper.isHandledExternally()) {
                            try {
                                //use streams
                                if (assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        // open an input stream to read the data.
                                        try (InputStream asset = this.getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(asset);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }catch(NullPointerException f){
                                // nothing to set
                            }
                        } else {
                            WallpaperHelper.handleExternally(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped photo, passing its position as "index_position".
     * The class is looked up by name at runtime, so if it cannot be found the tap does nothing.
     * CLEAR_TOP means an existing instance of that activity in the task is reused and the
     * activities above it are closed, and navigation goes through ActivityNavigator.
     */
    @Override
    public final void onPhotoClicked(int positionIndex) {
        try {
            Class<?> activityClass = Class.forName("com.evretec.leaf.Gallery89813_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", positionIndex);
            ActivityNavigator.navigate(this, intent);

        } catch (ClassNotFoundException ignored) {
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery89813_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent activity class names come from the activity_000_classes string array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The parent screen counts as reachable only when the "material" feature is on.
     */
    @Override
    protected boolean isParentReachable() {
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id is the adapter position set in onCreateContextMenu, and the group id
     * chooses the action: 1 sets wallpaper, 3 shares. Groups 1 to 3 are consumed and return true,
     * even when a disabled feature means nothing happens. An id of -1 and any other group go to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // not a context menu Item id, allow super to handle.
        int id = item.getItemId();
        if (id == -1) {
            return super.onContextItemSelected(item);
        } else {
            String assetPath;
            Intent intent;

            switch (item.getGroupId()) {
                case 1: //wallpaper
                    if (wallpaperEnabled) {
                        // Code 2 must match the case in onRequestPermissionsResult, and
                        // pendingItemId carries the position across the asynchronous request.
                        permissionRequestCode = 2;
                        pendingItemId = id;
                        //Check Permission
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // With the permission already granted, the wallpaper is set at once
                            // and no request is made.
                            setWallpaperFromAsset(pendingItemId);
                        } else {
                            // We do not have the permission..
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously*
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Cancel reaches this switch with BUTTON_NEGATIVE, matches
                                        // no case and does nothing, so the wallpaper is not set.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery89813.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new android.app.AlertDialog.Builder(this)
                                        .setMessage(this.getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }

                        }

                    }
                    break;

                // The holders add entries only in groups 1 and 3, so this group is just consumed.
                case 2:
                    break;

                case 3: //share intent
                    if (shareEnabled) {
                        intent = null;
                        if (shareEnabled) {
                            // The share intent declares image/jpeg and carries the photo as an
                            // EXTRA_STREAM Uri.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            assetPath = this.getPhotoAssetPath(id);
                            if (assetPath != "") {
                                // The stream Uri is the provider authority followed by the asset
                                // path. For example, asset Gallery89813/gallery_0/leaf.jpg becomes
                                // that authority plus "/Gallery89813/gallery_0/leaf.jpg", so the
                                // receiving app reads the asset through the provider and no copy
                                // is written to storage.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.evretec.leaf.provider.FileAssetProvider/" + assetPath));
                                // Wrapped in a chooser titled with share_using so the user picks
                                // the target app each time.
                                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
    }

    /**
     * Registers the wallpaper receiver, resolves the theme once, sets the toolbar title, and
     * builds the thumbnail grid when the layout has a recycler view. The ad is loaded whether or
     * not the recycler exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register to receive wallpaper change notification.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (themeResId == -1) {
            themeResId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery89813_activity_title);

        // get a reference to the RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Example for a 1000 by 1600 display: itemWidth is min(333, 533) = 333 and spanCount
            // is 1000 / 333 = 3. Because 3 is less than 3.003 it becomes 4, and itemWidth is then
            // 1000 / 4 = 250.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            // Rounds the column count up when the width is not an exact multiple, so the
            // recomputed itemWidth is never larger than the first estimate. A 1080 wide screen
            // with itemWidth 360 stays at 3 columns.
            if (spanCount < (double) display.getWidth() / itemWidth) {
                spanCount++;
            }
            // Recomputed so the columns together span the display width, losing at most the
            // remainder of the division.
            itemWidth = display.getWidth() / spanCount;

            // Tells RecyclerView that changes to the adapter's contents do not change its own
            // size, so it skips a full relayout.
            recyclerView.setHasFixedSize(true);

            // layoutMode starts as BREAK_LAYOUT and is not changed in this class, so the grid
            // branch is the one used.
            switch (layoutMode) {
                case BREAK_LAYOUT:
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case SCROLLING_LAYOUT:
                default:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // define an adapter and attach it
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutMode == BREAK_LAYOUT) {
                // The spacing decoration is added only to the grid.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the ad into the same container again when the delayed load fires.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // load the ad again
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Unregisters the receiver registered in onCreate. The two calls must stay paired, because
     * unregistering a receiver that was never registered throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Arrays are empty when the request is cancelled, so both the length and the first result are
     * checked. Only a grant resumes the wallpaper for pendingItemId; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    setWallpaperFromAsset(pendingItemId);

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout that holds the recycler and contentAdLayout views looked up in onCreate.
     */
    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Non-static so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        // Called when the wallpaper changes.
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // A wallpaper change made by another app arrives while the flag is false and is
            // ignored; a change this activity started shows the toast once and clears the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Supplies one square thumbnail per entry of the photo_index_files array and builds holders
     * that report taps and long presses back to the activity. Thumbnails are fetched through the
     * shared BitmapCache and never decoded here.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        int photoFilesArrayId;
        String[] photoFiles;
        private BitmapCache imageCache = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            this.photoFilesArrayId = R.array.Gallery89813_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = BitmapCache.getInstance(context);
            this.resources = context.getResources();
            // The file name array is read once here, so getItemCount is simply its length.
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Thumbnail paths share the gallery_0 folder with the full photos but take their
                // names from a separate array.
                String assetPath = "Gallery89813/gallery_0/" + photoFiles[position];
                ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(holder.thumbnail, assetPath);
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable cachedDrawable = this.imageCache.getBitmap(assetPath, thumbnailLoadTask);
                if (cachedDrawable != null) {
                    // Bitmap found in cache
                    // Assign the known bitmap
                    holder.thumbnail.setImageDrawable(cachedDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets a fresh index_grid_entry view inflated with the parent's context.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // the holder sets the view's size
            return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
        }

        /**
         * Static, so it reads the activity's static wallpaperEnabled and shareEnabled flags rather
         * than any instance state.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                // add clicklistener
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one action is enabled, so
                // with both off a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // get reference to the thumbnail image view
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                // set the size
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // Passes the holder's current adapter position, which the activity puts into
                    // the detail intent.
                    this.listener.onPhotoClicked(this.getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id (1 wallpaper, 3 share)
                // picks the action in onContextItemSelected. getAdapterPosition returns
                // RecyclerView.NO_POSITION, which is -1, when the holder has no position, and that
                // id is passed to the superclass there.
                int id = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
