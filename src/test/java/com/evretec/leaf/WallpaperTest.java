/*
 * Drives the grid's Set as wallpaper item through the paths the screen takes: saving the photo
 * under Pictures and offering its media store URI in an attach-data chooser, streaming it into the
 * wallpaper service when no app takes the chooser, handing off to the system picker, reporting a
 * refused image, and asking for the storage permission first. A shadow of WallpaperManager records
 * the streamed bytes or refuses them, and MediaStoreStandIn answers the media store queries. Each
 * test starts from a fresh gallery screen built in setUp after the shadow's static state is reset.
 */
package com.evretec.leaf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.ShadowWallpaperService.class)
public class WallpaperTest {
    private Application application;
    private Gallery89813 activity;

    /**
     * The wallpaper service (Robolectric's own WallpaperManager shadow does not load on SDK 35):
     * keeps the image last set, or refuses every image when told to.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperService {
        /**
         * Static, so a test can read what the screen's own WallpaperManager received; setUp clears
         * both fields because statics outlive a test.
         */
        static byte[] image;
        static boolean refuse;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            if (refuse) {
                throw new IOException("refused");
            }
            image = data.readAllBytes();
            return 1;
        }
    }

    @Before
    public void setUp() {
        ShadowWallpaperService.image = null;
        ShadowWallpaperService.refuse = false;
        application = RuntimeEnvironment.getApplication();
        // Registered before the screen is built, so the save step can insert media rows and the
        // tests can query them.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(Gallery89813.class).setup().get();
    }

    private static File saved(String name) {
        // Where the screen saves a wallpaper copy: a Leaf Wallpaper folder under the public
        // Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Leaf Wallpaper/" + name);
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = application.getAssets().open("Gallery89813/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The media store row of a saved file, as another app would look it up. */
    private Uri mediaUri(File file) {
        // Matches the row whose DATA column is the file's absolute path and reads only its _id.
        try (Cursor cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            cursor.moveToFirst();
            // The expected URI is the images content URI with that _id appended, the same form the
            // screen's insert returns.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
    }

    private Intent nextAttachData() {
        // The screen wraps its ACTION_ATTACH_DATA intent in a chooser; this unwraps it after
        // checking both actions.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void setAsWallpaperSavesThePhotoAndOffersItsMediaUri() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        GalleryIndexTest.chooseFromContextMenu(activity, 1, "Set as wallpaper");
        assertArrayEquals(asset("photo_green.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertEquals(mediaUri(saved("wallpaper.jpg")), nextAttachData().getData());

        GalleryIndexTest.chooseFromContextMenu(activity, 2, "Set as wallpaper");
        // A second save does not overwrite the first: cell 2 is saved as wallpaper1.jpg and gets
        // its own media row.
        assertArrayEquals(asset("photo_blue.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        assertEquals(mediaUri(saved("wallpaper1.jpg")), nextAttachData().getData());
    }

    @Test
    public void withoutAnAppForTheChooserThePhotoStreamsIntoTheWallpaper() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // app resolves, so the chooser fails and the screen streams the photo to WallpaperManager
        // itself.
        shadowOf(application).checkActivities(true);
        GalleryIndexTest.chooseFromContextMenu(activity, 3, "Set as wallpaper");
        assertArrayEquals(asset("photo_yellow.jpg"), ShadowWallpaperService.image);

        // Only the change that this screen started is toasted, and only once.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast adds no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aWallpaperHandledExternallyGoesToTheSystemPicker() {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "com.example.picker.Picker";
        // The picker has to resolve ACTION_SET_WALLPAPER, since activity checks would otherwise
        // reject the start.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        WallpaperHelper.handledExternally = true;
        try {
            GalleryIndexTest.chooseFromContextMenu(activity, 0, "Set as wallpaper");
        } finally {
            // The flag is static and reset in finally, so a failed assertion cannot leave later
            // tests handled externally.
            WallpaperHelper.handledExternally = false;
        }
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowWallpaperService.image);
    }

    @Test
    public void aPhotoThatCannotBeSetIsToldAndNotToastedAsSet() {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application).checkActivities(true);
        ShadowWallpaperService.refuse = true;

        GalleryIndexTest.chooseFromContextMenu(activity, 0, "Set as wallpaper");
        // setStream throws, and the screen toasts a failure instead of success.
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The one toast is the failure; the later broadcast is not taken as this screen's change.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutThePermissionTheScreenAsksAndSetsThePressedPhotoOnceGranted() throws Exception {
        ShadowActivity screen = shadowOf(activity);
        GalleryIndexTest.chooseFromContextMenu(activity, 0, "Set as wallpaper");
        ShadowActivity.PermissionsRequest direct = screen.getLastRequestedPermission();
        // Code 2 is the code the results below are sent back with.
        assertEquals(2, direct.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, direct.requestedPermissions);
        screen.getNextStartedActivity(); // the system's permission dialog
        // A cancelled request comes back with empty results.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        // Nothing is started: empty results count as not granted, so the pressed photo is not
        // saved.
        assertNull(screen.getNextStartedActivity());

        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        GalleryIndexTest.chooseFromContextMenu(activity, 2, "Set as wallpaper");
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        // Same request object: no new request was made while the dialog is open.
        assertSame(direct, screen.getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button and running the main looper makes a new request with the
        // same code.
        assertNotSame(direct, screen.getLastRequestedPermission());
        assertEquals(2, screen.getLastRequestedPermission().requestCode);
        screen.getNextStartedActivity(); // the system's permission dialog

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Cell 2, the last pressed, is saved rather than cell 0, so the screen keeps the photo of
        // the latest press; it is wallpaper.jpg because no earlier attempt saved a file.
        assertArrayEquals(asset("photo_blue.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertEquals(mediaUri(saved("wallpaper.jpg")), nextAttachData().getData());
    }
}
