/*
 * Taps the second grid cell, checks that the intent it starts names the photo detail screen with
 * position 1, then opens that screen with the same intent and checks the title and the green
 * centre of its photo.
 */
package com.evretec.leaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {

    @Test
    public void tapOnTheSecondCellOpensTheSecondPhoto() {
        Gallery89813 gallery = Robolectric.buildActivity(Gallery89813.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(1).performClick();

        // Robolectric records the started intent instead of opening the screen, so the detail
        // screen is built by hand below.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery89813_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Building from the recorded intent hands over index_position exactly as the tap set it.
        Gallery89813_Content detail = Robolectric.buildActivity(Gallery89813_Content.class, started).setup().get();
        assertEquals("Gallery", detail.getActionBar().getTitle());
        int colour = GalleryIndexTest.centreColour(detail.findViewById(R.id.photo));
        // photo_green.jpg
        assertTrue(Color.green(colour) > 120 && Color.red(colour) < 90 && Color.blue(colour) < 90);
    }
}
