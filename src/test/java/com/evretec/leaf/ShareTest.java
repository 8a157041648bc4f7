/*
 * Shares the third grid photo through its context menu and follows the URI in the send intent back
 * through the content resolver, checking that FileAssetProvider reports a JPEG type and serves the
 * exact bytes of that photo's asset.
 */
package com.evretec.leaf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharedPhotoStreamIsThatPhotosAsset() throws Exception {
        Gallery89813 activity = Robolectric.buildActivity(Gallery89813.class).setup().get();
        // Cell 2 is the third photo, photo_blue.jpg, which is read below for comparison.
        GalleryIndexTest.chooseFromContextMenu(activity, 2, "Share");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        byte[] shared;
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            shared = in.readAllBytes();
        }
        byte[] asset;
        try (InputStream in = activity.getAssets().open("Gallery89813/gallery_0/photo_blue.jpg")) {
            asset = in.readAllBytes();
        }
        // Equal bytes show the URI path resolved to that very asset and not to another photo.
        assertArrayEquals(asset, shared);
    }
}
