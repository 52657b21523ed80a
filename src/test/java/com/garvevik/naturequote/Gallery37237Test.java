/*
 * Drives the photo grid under Robolectric, starting each test from a freshly set up grid screen.
 * Menu actions go through longPress and choose, which idle the main looper so posted dialogs and
 * clicks run before the assertions. The tests cover the column layout, thumbnail decoding and
 * caching, the detail screen and Up, the wallpaper permission flow and its fallback, and sharing
 * through FileAssetProvider.
 */
package com.garvevik.naturequote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery37237Test {

    /**
     * The permission the wallpaper action requests before it writes its copy of the photo.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Group ids of the photo menu's items. choose finds an item by its group, not by its place in
     * the list.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;

    private Gallery37237 activity;
    private RecyclerView grid;

    @Before
    public void openGrid() {
        // setup runs the activity to resumed, so the grid is laid out and bound before each test.
        activity = Robolectric.buildActivity(Gallery37237.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
    }

    @Test
    public void gridOpensWithTitleAndComputedColumns() {
        // The default display is 320x470 px: a third of 320 gives 106, 3 columns rounded up to 4, each 80 wide.
        assertEquals("Nature Photos", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // One child per photo. This holds only while every cell fits on the 470 px high display.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery37237_photo_files).length, grid.getChildCount());
        assertEquals(80, thumbnail(0).getLayoutParams().width);
        // No ad loads, so the ad area stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void thumbnailsAreDecodedInTheBackgroundThenServedFromTheCache() throws Exception {
        // The expected sizes keep both sides at least 80, the cell width, because ThumbnailTask
        // halves only while both halves stay at or above it.
        int[][] sizes = {{128, 96}, {96, 128}, {160, 120}, {120, 120}};
        // Decoding runs on AsyncTask's thread pool, so this waits up to 200 rounds of 20 ms. Each
        // round idles the main looper so that onPostExecute can set the drawable.
        for (int i = 0; i < 200 && thumbnail(3).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < sizes.length; i++) {
            BitmapDrawable drawable = (BitmapDrawable) thumbnail(i).getDrawable();
            assertEquals(sizes[i][0], drawable.getBitmap().getWidth());
            assertEquals(sizes[i][1], drawable.getBitmap().getHeight());
        }
        // Bound again, the cell gets the cached drawable at once and waits for no task.
        thumbnail(0).setImageDrawable(null);
        // Rebinding after the drawable is cleared must be a cache hit: the drawable is set at once
        // and no tag is left for a task.
        grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
        assertNull(thumbnail(0).getTag());
        assertEquals(128, ((BitmapDrawable) thumbnail(0).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void clickOpensTheDetailScreenOfThatPhotoAndUpReturns() {
        // The third cell must start the detail screen with 2 as its index extra.
        grid.getChildAt(2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery37237_Content.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("index_position", -1));

        // Builds the detail screen from the very intent the grid started, so the extra arrives as
        // it would on a device.
        Gallery37237_Content content = Robolectric.buildActivity(Gallery37237_Content.class, detail).setup().get();
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable();
        assertEquals(800, photo.getBitmap().getWidth());
        assertEquals(600, photo.getBitmap().getHeight());
        assertEquals("Nature Photos", ((Toolbar) content.findViewById(R.id.toolbar)).getTitle());
        // Up shows because the grid class can be loaded by name.
        assertNotNull(((Toolbar) content.findViewById(R.id.toolbar)).getNavigationIcon());
        // Up finishes the detail screen rather than starting the grid again.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressOpensThePhotoMenuWithItsPosition() {
        ListView menu = longPress(2);
        assertEquals("Photo", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(2, menu.getAdapter().getCount());
        String[] titles = {"Set as wallpaper", "Share"};
        int[] groups = {WALLPAPER, SHARE};
        for (int i = 0; i < 2; i++) {
            android.view.MenuItem item = (android.view.MenuItem) menu.getAdapter().getItem(i);
            assertEquals(titles[i], item.getTitle().toString());
            assertEquals(groups[i], item.getGroupId());
            // The item id carries the cell's position, and the group picks the action.
            assertEquals(2, item.getItemId());
        }
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOpensSetAs() throws Exception {
        choose(0, WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The copy is not written until the permission is granted, as the next check shows.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Nature Quote Wallpapers");
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Robolectric does not deliver the result itself, so the test grants the permission and
        // then calls back by hand.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(asset("forest.jpg"), Files.readAllBytes(copy.toPath()));
        // The copy is registered in the media store under its file path. The set-as intent below
        // carries the URI that this insert returned.
        assertEquals(copy.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_data"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content://media/external/images/media/1", setAs.getData().toString());

        // A second copy takes a numbered name rather than overwriting wallpaper.jpg.
        choose(1, WALLPAPER);
        assertArrayEquals(asset("sky.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void explanationDialogAsksAgainOnlyOnOk() {
        // Makes the rationale apply, so choosing the wallpaper action shows the explanation dialog
        // first.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(0, WALLPAPER);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must request nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        choose(0, WALLPAPER);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // OK must request the permission with the same code, 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // With activity checks on, no app resolves the set-as intent. The test then expects the
        // 800-wide photo at position 2 to be set directly through WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(2, WALLPAPER);
        assertEquals(800, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts must still give a single toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedOrCancelledRequestDoesNothing() {
        choose(0, WALLPAPER);
        // Drops anything started so far, so only the two callbacks below count.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Empty arrays stand for a cancelled request. Neither this case nor a denial may start an
        // activity or insert a row.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void shareHandsTheAssetUriThatTheProviderServes() throws Exception {
        // The share intent sits inside the chooser's EXTRA_INTENT.
        choose(2, SHARE);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path.
        assertEquals("content://com.garvevik.naturequote.provider.FileAssetProvider/Gallery37237/gallery_0/sunset.jpg",
                uri.toString());

        // Goes through FileAssetProvider.getType, which maps the .jpg extension to image/jpeg.
        assertEquals("image/jpeg", activity.getContentResolver().getType(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset("sunset.jpg"), in.readAllBytes());
        }
        try {
            // The appended segment names no asset, so openAssetFile must throw
            // FileNotFoundException.
            activity.getContentResolver().openInputStream(Uri.withAppendedPath(uri, "missing.jpg"));
            throw new AssertionError("a missing asset was served");
        } catch (FileNotFoundException expected) {
        }
    }

    private ImageView thumbnail(int position) {
        // A child index equals the adapter position only while every cell is on screen and in
        // order, as it is on this display.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /**
     * Long presses the cell at position and returns the list of the context menu that opens.
     */
    private ListView longPress(int position) {
        assertTrue(grid.getChildAt(position).performLongClick());
        // The menu dialog opens through the looper, so idling shows it before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Picks the item of the given group from the context menu of the cell at position.
     */
    private void choose(int position, int group) {
        ListView menu = longPress(position);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getGroupId() == group) {
                shadowOf(menu).performItemClick(i);
                // Idling lets the menu's selection handler and anything it posts run before
                // control returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item in the menu has the group.
        throw new AssertionError("no item of group " + group);
    }

    private byte[] asset(String name) throws Exception {
        // The same asset folder that both screens read from.
        try (InputStream in = activity.getAssets().open("Gallery37237/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }
}
