/*
 * Resolves the launcher intent from the manifest and builds that activity class by name, so
 * whichever screen the manifest names is the one started. It then waits for thumbnails and prints
 * the screen, title, grid shape and each cell's thumbnail size. It asserts nothing and fails only
 * if a launch step or a view lookup throws.
 */
package com.garvevik.naturequote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, from the manifest's launcher entry, and prints what its screen shows.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest has no launcher entry, and the getComponent call below
        // then throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Assumes the launcher screen has this grid. Otherwise grid is null and getChildCount
        // throws.
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Waits up to 100 rounds of 20 ms. After that it prints whatever has loaded and reports
        // "no thumbnail" for the rest.
        for (int i = 0; i < 100 && !thumbnailsShown(grid); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Photo cells: " + grid.getChildCount() + " in "
                + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("Cell " + i + ": " + (thumbnail.getDrawable() == null ? "no thumbnail"
                    : "thumbnail " + thumbnail.getDrawable().getIntrinsicWidth() + "x"
                    + thumbnail.getDrawable().getIntrinsicHeight()));
        }
    }

    private static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so the loop keeps waiting for cells to appear.
        return grid.getChildCount() > 0;
    }
}
