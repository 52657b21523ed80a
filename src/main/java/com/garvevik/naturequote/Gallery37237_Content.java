/*
 * Shows one photo of the grid full size. It reads the position the grid sent, looks up that
 * photo's file name in the string array and decodes the asset into the photo view. The base
 * class's onCreate sets the layout and the toolbar, so it runs before anything here touches a
 * view.
 */
package com.garvevik.naturequote;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail screen of the photo grid: shows one photo full size. Its parent is the grid.
 */
public class Gallery37237_Content extends AndromoActivity {

    /**
     * One helper is shared by every instance. It keeps no state and only answers
     * isParentReachable.
     */
    private static NavigationHelper activityHelper = new NavigationHelper();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery37237_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // NavigationHelper loads this name with Class.forName, so it must be the fully qualified
        // name that getName returns.
        return new String[]{Gallery37237.class.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // NavigationHelper treats every style alike, so this is true whenever the grid class can
        // be loaded, and the toolbar then shows the Up arrow.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setContentView() and installs the toolbar, so it has to come before
        // the title is set and before the photo view is looked up.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery37237_activity_title);

        // The grid passes the position of the photo under "index_position".
        int position = getIntent().getIntExtra("index_position", 0);
        // An absent extra gives position 0, the first photo. A position outside this array throws
        // ArrayIndexOutOfBoundsException, which nothing here catches.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery37237_photo_files);
        // For example, position 2 gives "Gallery37237/gallery_0/sunset.jpg". It is decoded without
        // sampling, so an 800x600 asset shows at 800x600.
        String path = "Gallery37237/gallery_0/" + photoFiles[position];

        try {
            InputStream inputStream = getAssets().open(path);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(inputStream));
            } finally {
                // Closed in finally, so the stream is released even when decoding or setting the
                // image throws.
                inputStream.close();
            }
        } catch (IOException e) {
            // The photo can't be read: the screen stays empty.
        }
    }
}
