package com.garvevik.naturequote;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p/>
 * An activity representing a grid of photos.
 * <p/>
 * The user can long press on a photo to activate a context menu
 * with available actions (such as 'Set as wallpaper' or 'Share').
 * <p/>
 * Clicking on a photo opens a detail screen.
 */
public class Gallery37237 extends AndromoActivity implements ItemClickListener {

    /**
     * Whether the "Set as Wallpaper" menu item is available.
     */
    private static boolean wallpaperEnabled = !MarketLauncher.isWallpaperDisabled();

    /**
     * Whether the "Share" menu item is available.
     */
    private static boolean shareEnabled = true;

    /**
     * Helper used to decide whether the parent activity is reachable.
     */
    private static NavigationHelper activityHelper = new NavigationHelper();

    /**
     * Request code when requesting permission to set wallpaper.
     */
    int permissionRequestCode;

    /**
     * Menu item clicked on for which permission was requested.
     */
    private int pendingItemId;


    /**
     * Value obtained from AppSettings when the activity is created.
     */
    int sessionId = -1;

    /**
     * Currently selected list position (the position of a photo).
     */
    private int selectedPosition = -1;

    /**
     * Flag set when an application wallpaper has been applied, checked by the broadcast receiver to decide whether
     * to show a toast message.
     */
    private boolean wallpaperPending = false;

    /**
     * Broadcast receiver to check for changes to the wallpaper (used to show a toast message when the user successfully
     * sets an application wallpaper).
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * The width of the columns to be shown in the grid layout.
     */
    private int columnWidth = 0;

    /**
     *  The number of columns to be shown in the grid layout.
     */
    private int columnCount = 0;

    /**
     * Reference to the RecyclerView that is the central element of the layout.
     */
    protected RecyclerView recyclerView;

    /**
     * A LayoutManager is responsible for measuring and positioning container items
     * <p/>
     * This variable stores a different type of LayoutManager depending on the desired screen layout
     * <p/>
     * It is important to understand that this variable is not responsible for mapping data to list items,
     * it is merely responsible for measuring and positioning container elements
     */

    protected RecyclerView.LayoutManager layoutManager;


    /**
     * Code determining the layout used to display the content.
     * Possible values: 0 (list), 1 (grid).
     */
    private int layoutStyle = 1;

    /**
     * RecyclerView Adapter that pops the photo index content into the RecyclerView View.
     */
    PhotoGridAdapter adapter;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery37237_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu item id carries the adapter position, set in onCreateContextMenu. A holder with
        // no position yields -1, which equals INVALID_POSITION, and that case goes to the default
        // handling.
        if (id == AdapterView.INVALID_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group ids must match those used in onCreateContextMenu: 1 for wallpaper and 3 for share.
        // Every listed group consumes the event, even when its feature is disabled.
        switch (item.getGroupId()) {
            case 1:
                // Set wallpaper.  Check for the WRITE_EXTERNAL_STORAGE permission first.
                if (wallpaperEnabled) {
                    // Set the permission request code for the result.
                    permissionRequestCode = 2;
                    // Cache the item ID.
                    pendingItemId = id;
                    // Check whether the app has permission to write to shared storage
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Check whether an explanation should be shown before requesting the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response!  After the user
                            // sees the explanation, request the permission again.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                // The same listener is attached to both dialog buttons. Only the
                                // positive button leads to the permission request.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Try again to request the permission.
                                        ActivityCompat.requestPermissions(Gallery37237.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }

                                }
                            };

                            // Show a message to the user explaining the benefits of allowing access to storage
                            (new android.support.v7.app.AlertDialog
                                    .Builder(this))
                                    .setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {

                        // WRITE_EXTERNAL_STORAGE permission has been granted for this application
                        setAsWallpaper(pendingItemId);
                    }
                }
                return true;
            case 2:
                // No action for this group
                return true;
            case 3:
                // Share
                if (shareEnabled) {
                    shareContent(id, true);
                }
                return true;
        }

        // Continue with normal processing
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This receiver sees every wallpaper change on the device. wallpaperPending limits the
        // toast to changes this activity started. The registration is paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // The session id is fetched only while it still holds the -1 default.
        if (sessionId == -1) {
            sessionId = AppSettings.getSessionId(this);
        }

        setToolbarTitle(R.string.Gallery37237_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
             /*
            Compute number of columns and width of each column based on screen size
             */
            Display display = wm.getDefaultDisplay();
            // Column width starts as a third of the shorter screen side. Example: on a 1000x1500
            // display, min(333, 500) gives 333, 1000 / 333 gives 3 columns, and the check below
            // raises that to 4 because 1000 / 333.0 is about 3.003.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            // Rounds the column count up when the width does not divide evenly, so columns get
            // narrower instead of leaving a gap at the right edge.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                ++columnCount;
            }

            // Spreads the display width over the final column count. In the example above, 1000 /
            // 4 gives 250 px per column. Any integer remainder is simply dropped.
            columnWidth = display.getWidth() / columnCount;

            // Improve performance by indicating the RecyclerView will not change in size as content is added/removed
            recyclerView.setHasFixedSize(true);

            // layoutStyle is fixed at 1, so a grid is used. Any other value falls back to a
            // vertical list.
            switch (layoutStyle) {
                // Use a LinearLayoutManager, which arranges list items vertically
                case 0:
                layoutManager = new LinearLayoutManager(this);
                break;

                // Use a GridLayoutManager, which arranges list items in a grid
                case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoGridAdapter(this, columnWidth, this);

            // Spacing is only added in grid mode.
            if (layoutStyle == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must stay paired with the registerReceiver call in onCreate. Unregistering a
        // receiver that was never registered throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This value must match permissionRequestCode, set in onContextItemSelected.
            // pendingItemId still holds the position chosen before the request was made.
            case 2: {
                // If the permission request was cancelled then the result arrays will be empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The requested permission has been granted
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Creates a copy of the asset photo at the specified position in the user's Pictures folder
     *
     * @param position     The position associated with the photo in the grid.
     * @param wallpaperPic Whether or not to name the copy as a wallpaper.
     * @return The URI of the new file.
     */
    private Uri copyPhotoToPictures(int position, boolean wallpaperPic) {
        // Naming rules: for a wallpaper copy, the base is "wallpaper" plus the original extension.
        // Otherwise the full file name is the base and the extension is added again, so "leaf.jpg"
        // becomes "leaf.jpg.jpg".
        String path = getPhotoPath(position);

        Uri sharedUri = null;

        File copyFile = null;

        String baseName = "";
        String extension = ".jpg";
        String originalExt = "";

        if (path != "") {
            Uri uri = Uri.parse(path);

            if (uri != null) {
                String filename = uri.getLastPathSegment();
                originalExt = filename.substring(filename.lastIndexOf("."));
                if (wallpaperPic) {
                    if (filename == null || "".equals(filename)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        baseName = "image";
                        extension = ".jpg";
                    } else {
                        baseName = filename;
                        extension = originalExt;
                    }
                }

                String dirPath;

                // FROYO is API 8, where getExternalStoragePublicDirectory first exists. Both
                // branches resolve to the "Nature Quote Wallpapers" folder under Pictures.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nature Quote Wallpapers");
                    if (!pictureDir.exists()) {
                        pictureDir.mkdirs();
                    }
                    dirPath = pictureDir.getAbsolutePath();
                } else {
                    File pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Nature Quote Wallpapers");
                    if (!pictureDir.exists()) {
                        pictureDir.mkdirs();
                    }
                    dirPath = pictureDir.getAbsolutePath();
                }

                if (dirPath != null) {
                    String fileUri = buildUniqueFileUri(dirPath, baseName, extension);
                    if (fileUri != null) {
                        sharedUri = Uri.parse(fileUri);
                        if (sharedUri != null) {
                            copyFile = new File(sharedUri.getPath());
                        }
                    }
                }

                if (copyFile != null) {
                    try {
                        // openFd only opens assets stored uncompressed in the package. A
                        // compressed asset throws here, and the copy is skipped.
                        AssetFileDescriptor aFD = getResources().getAssets().openFd(path);
                        copyStream(aFD, copyFile);

                        // Ask the media scanner to pick up the file so that it appears in the gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A copy that failed part way must not be registered as the photo.
                        copyFile.delete();
                    }
                }
                // The URI is returned whether or not the copy succeeded. Callers must not assume
                // the file exists; findOrInsertMediaUri checks this before inserting.
                return sharedUri;
            }
        }

        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Looks up the media row by absolute file path in the DATA column, so that repeated copies
        // reuse an existing entry instead of adding duplicates.
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[]{
                        filePath
                }, null);

        if ((c != null) && (c.moveToFirst())) {
            // Use existing entry in the media library
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) {
            c.close();
        }
        if (file.exists()) {
            // No existing entry in the media library, add one instead.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            // A row is inserted only when the file is on disk. Otherwise the method returns null.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Appends a counter before the extension until the name is free. Example: if wallpaper.jpg
     * exists, the result is wallpaper1.jpg, then wallpaper2.jpg, and so on. This method never
     * creates the directory.
     */
    private static String buildUniqueFileUri(String baseDirectory, String name, String ext) {
        String filename = name + ext;

        int id = 0;
        File file = new File(baseDirectory, filename);

        while (file.exists()) {
            id++;
            filename = name + id + ext;
            file = new File(baseDirectory, filename);
        }

        return "file://" + baseDirectory + File.separator + filename;
    }

    /**
     * Copies in 8 KB chunks. Any IOException is logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor aFD, File to) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int bytes;
            is = new BufferedInputStream(aFD.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(to));
            while ((bytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the buffered output stream flushes its last partial buffer. Without
                    // the close, the tail of the image never reaches the file.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }
    /**
     * Returns the asset path for the picture at the specified index in the grid.
     *
     * @param position The position associated with the photo in the grid.
     * @return The asset path for the specified position.
     */
    private String getPhotoPath(int position) {

        // position indexes Gallery37237_photo_files directly, so it must lie within that array's
        // bounds. It is the adapter position taken from the thumbnail array.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery37237_photo_files);

        if (photoFiles[position] != "") {
            return "Gallery37237/gallery_0/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Sets the passed photo (by position) as the wallpaper for the system.
     *
     * @param position Position of the photo in the grid view.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // On newer versions, or where WallpaperSupport requires it, go through the system chooser.
            // Otherwise set the wallpaper directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.requiresChooser()) {
                launchSetAsImage(position);
            } else {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so that the resulting
                        // ACTION_WALLPAPER_CHANGED broadcast finds it set. It is lowered again if
                        // the asset cannot be read.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(path);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(inputStream);
                        inputStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Unable to set the wallpaper for some reason.  Show an explanation.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * Sets the passed photo (by position) as the wallpaper for the system using an intent action.
     *
     * @param position Position of the photo in the grid view.
     */
    private void launchSetAsImage(int position) {
        if (wallpaperEnabled) {

            String path = getPhotoPath(position);
            if (path != "") {
                // wallpaperEnabled is always true at this point because of the check above. The
                // copy is therefore named "wallpaper" plus the original extension.
                Uri uri = copyPhotoToPictures(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                uri = findOrInsertMediaUri(this, file);

                if (uri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // The grants let the chosen app open the media URI without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {
                        // When no activity handles ACTION_ATTACH_DATA, the code falls back to
                        // WallpaperSupport, or else to setting the stream directly from the asset.
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.isFallbackAvailable()) {
                            // Let WallpaperSupport handle the request instead.
                            WallpaperSupport.launchFallback(this);
                        } else {
                            // Set the wallpaper directly from the asset.
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(path);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(inputStream);
                                        inputStream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        // Unable to set the wallpaper for some reason.  Show an explanation.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the detail view for the photo at the specified position.
     *
     * @param position Position of the photo in the grid view.
     */
    @Override
    public final void openDetail(int position) {

        // The detail screen is loaded by class name. If that class is absent, the click silently
        // does nothing.
        Class<?> target;
        try {
            target = Class.forName("com.garvevik.naturequote.Gallery37237_Content");

            Intent detailIntent = new Intent(this, target);
            // CLEAR_TOP returns to an existing detail screen in the back stack instead of stacking
            // another one.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position goes under the key "index_position", which the detail screen must read
            // under the same name.
            detailIntent.putExtra("index_position", position);

            Navigator.startActivity(this, detailIntent);


        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Shares the photo at the given position through its content provider URI.
     *
     * @param position     Position of the photo in the grid view.
     * @param wallpaperPic Not used.
     */
    @SuppressWarnings("unused")
    private void shareContent(int position, boolean wallpaperPic) {
        Intent share = null;

        if (shareEnabled) {
            share = new Intent(Intent.ACTION_SEND);

            // The MIME type is always image/jpeg, whatever the asset's extension is.
            share.setType("image/jpeg");
            String contentUriString = "content://com.garvevik.naturequote.provider.FileAssetProvider/";
            String path = getPhotoPath(position);
            if (path != "") {
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUriString + path));
                share = Intent.createChooser(share, getString(R.string.share_using));
            } else {
                share = null;
            }
        }

        if (share != null) {
            startActivity(share);
        }
    }

    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast is shown once per wallpaper this activity set. Clearing the flag keeps
            // later changes made by other apps silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Adapter that supplies the photo thumbnails to the RecyclerView.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        /**
         * The resources associated with the context of the photo grid.
         */
        Resources resources;
        /**
         * Thumbnails come from this array, but full-size paths come from Gallery37237_photo_files
         * in getPhotoPath. Both arrays must have the same length and order, because one adapter
         * position indexes both.
         */
        int photoFilesResId = R.array.Gallery37237_photo_index_files;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;


            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The flags are read when each holder is created. With both off, long presses open
                // no menu.
                if (wallpaperEnabled || shareEnabled) {
                    //If any of these options are available, display a context menu when the user long
                    //presses a photo in the grid.

                    itemView.setOnCreateContextMenuListener(PhotoViewHolder.this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Thumbnails are square, sized to the column width computed in onCreate.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.openDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id selects the action in onContextItemSelected, and the item id
                    // carries the position. Both must match the cases there.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Cache that supplies the thumbnail drawables.
         */
        private ImageCache imageCache = null;

        private final LayoutInflater inflater;

        private int thumbnailSize;

        String[] photoFiles;
        private ItemClickListener itemClickListener;

        public PhotoGridAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbSize;
            this.itemClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder h = (PhotoViewHolder) holder;

            if (h != null) {
                if (h.thumbnail != null) {
                    String assetPath = "Gallery37237/gallery_0/" + photoFiles[position];

                    @SuppressWarnings("ConstantConditions")
                    ThumbnailTask task = new ThumbnailTask(h.thumbnail, assetPath);

                    // The tag marks the view as waiting for this path. It is cleared below when
                    // the cache already holds the drawable.
                    h.thumbnail.setTag(assetPath);

                    // A null result leaves the tag set and the view showing whatever image it held
                    // before.
                    android.graphics.drawable.BitmapDrawable drawable = imageCache.getDrawable(assetPath, task);

                    if (drawable != null) {
                        h.thumbnail.setImageDrawable(drawable);
                        h.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches item views itself.
            View inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(inflatedView, thumbnailSize, itemClickListener);
        }
    }
}
