/*
 * Checks the gallery's index screen in Robolectric with native graphics, so thumbnails decode to
 * real pixels, and holds the helpers the other screen tests reuse: waiting for thumbnails, reading
 * a photo's centre colour, and picking an item from a cell's context menu.
 */
package com.evretec.leaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {

    /** Runs the main looper until the background thumbnail loads have been delivered. */
    static void settle() throws InterruptedException {
        // About a second in 10 ms steps: the sleep gives the background decode time to finish, and
        // idle runs the onPostExecute it has posted to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static int centreColour(ImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        // The centre pixel is read as the image's colour; the view must hold a BitmapDrawable or
        // the cast throws.
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    /** Long-presses a grid cell and picks the context menu item with that title. */
    static void chooseFromContextMenu(Gallery89813 activity, int cell, String title) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // A long press opens the cell's context menu, which Robolectric shows as an AlertDialog
        // titled Photo whose list rows are the menu items.
        grid.getChildAt(cell).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Reached only when no row has the title, so a renamed menu item fails the test here.
        throw new AssertionError("no " + title + " in the context menu");
    }

    @Test
    public void indexShowsTitleAndAGridOfThumbnails() throws Exception {
        Gallery89813 activity = Robolectric.buildActivity(Gallery89813.class).setup().get();
        settle();

        assertEquals("Gallery", activity.getActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Robolectric's screen is 320 px wide: 106 px cells would leave a gap, so onCreate makes
        // four columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Four cells, each to the right of the last and on the same top, make one row of four.
        assertEquals(4, grid.getChildCount());
        for (int i = 1; i < 4; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(grid.getChildAt(0).getTop(), cell.getTop());
            assertTrue(cell.getLeft() > grid.getChildAt(i - 1).getLeft());
        }
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        int colour = centreColour(thumbnail);
        // thumb_red.jpg
        assertTrue(Color.red(colour) > 180 && Color.green(colour) < 80 && Color.blue(colour) < 80);
    }
}
