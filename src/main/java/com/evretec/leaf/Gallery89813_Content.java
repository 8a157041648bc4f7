/*
 * Shows one gallery photo full size: the grid's intent gives a position, which picks a file name
 * from the gallery's photo list, and that file is read from the gallery's asset folder and drawn
 * into the layout's photo view.
 */
package com.evretec.leaf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo detail screen: the full photo at the "index_position" extra of Gallery89813_photo_files,
 * under the gallery's title. Back returns to the grid.
 */
public class Gallery89813_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the photo_detail layout, so findViewById below finds the photo
        // view only after this call.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery89813_activity_title);
        // The position must lie within the photo list; with no extra it is 0, the first photo.
        int index = getIntent().getIntExtra("index_position", 0);
        String fileName = getResources().getStringArray(R.array.Gallery89813_photo_files)[index];
        ImageView photo = findViewById(R.id.photo);
        try (InputStream in = getAssets().open("Gallery89813/gallery_0/" + fileName)) {
            photo.setImageDrawable(Drawable.createFromStream(in, fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_detail);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery89813_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
