package com.evretec.leaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, run with `mvn -q test -Dtest=GalleryLauncher` (surefire's default includes skip
 * it): starts the manifest's launcher activity in Robolectric, lets the thumbnails load, and
 * writes the window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device's media store, which the wallpaper job uses, is a stand-in here.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // This follows the manifest's launcher entry rather than a named class. It gives null when
        // the manifest has no launcher activity, and the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing launch gives the activity the same intent the home screen would send.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GalleryIndexTest.settle();

        View window = activity.getWindow().getDecorView();
        // The decor view is measured after setup. A zero width or height would make createBitmap
        // throw.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, which is the project root under Maven.
        // target must already exist, or FileOutputStream throws.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
