/*
 * Shows the bundled asset photos as a scrolling grid and lets the user open, share or set a photo
 * as wallpaper. Tapping a cell passes the adapter position to openPhotoDetail, which starts the
 * content activity with that index. Long-pressing opens a context menu whose group id picks the
 * action and whose item id carries the position; onContextItemSelected reads both. Setting a
 * wallpaper may first wait for the storage permission, with the position kept in
 * pendingItemPosition until onRequestPermissionsResult resumes. The photo is then copied into
 * public Pictures, registered with MediaStore and offered through a "Set as" chooser, or streamed
 * straight to WallpaperManager, with the receiver confirming success.
 */
package com.mivorio.dev677622.app864219;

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
import android.graphics.drawable.BitmapDrawable;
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
 * The activity is its own PhotoIndexListener, so the adapter's view holders call back into
 * openPhotoDetail on this instance.
 */
@SuppressWarnings("deprecation")
public class Gallery176513 extends MivorioActivity implements PhotoIndexListener {
    /**
     * Created in onCreate, and only when the layout contains the recycler view.
     */
    PhotoAdapter adapter;
    /**
     * Static so PhotoViewHolder can read it without a reference to the activity; it decides
     * whether the share menu entry is added.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads, so every instance in the process shares the result;
     * when false, no wallpaper menu entry is built and applyWallpaper does nothing.
     */
    private static boolean canSetWallpaper = !DeviceCheck.isRestricted();
    private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();
    /**
     * Starts equal to unsetId, which is the signal onCreate uses to resolve it.
     */
    int sourceId = -1;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult only resumes the wallpaper
     * flow for that code.
     */
    int permissionRequestCode;
    /**
     * Holds the long-pressed position across the asynchronous permission request, because the
     * result callback carries no item position.
     */
    private int pendingItemPosition;
    private int unsetId = -1;
    /**
     * Raised just before WallpaperManager.setStream and cleared by the receiver or on failure, so
     * the success toast only follows a change this instance asked for.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the pairing must be kept.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Square cell edge in pixels, computed in onCreate and handed to the adapter.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * With 1 the onCreate switch builds a grid and adds item spacing; 0 gives a plain list.
     */
    private int layoutType = 1;

    /**
     * Streams the asset into outFile in 8 KB chunks. An IOException from reading, writing or
     * closing is printed and rethrown, so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            byte[] buf = new byte[8192];  // 8K buffer
            inStream = new BufferedInputStream(afd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));
            // Only bytesRead bytes are written each pass, so a short final chunk is not padded
            // with stale buffer data.
            for (int bytesRead; (bytesRead = inStream.read(buf)) != -1; ) {
                 outStream.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                 e.printStackTrace();
                 throw e;
            }
        }
    }

    private static String buildUniqueFileUri(String dir, String fileSegment, String fileSuffix) {
        String fileName = fileSegment + fileSuffix;
        File f = new File(dir, fileName);

        int count = 0;
        while(f.exists()) {
            count++;
            fileName = fileSegment + count + fileSuffix;
            f = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the asset for itemPosition into a subfolder of the public Pictures directory and
     * returns its file Uri. Returns null when the photo path is empty. On a failed copy the Uri is
     * still returned, but the file is deleted.
     */
    private Uri copyPhotoToPictures(int itemPosition, boolean wallpaper) {
        Uri result = null;
        String photoPath = getPhotoPath(itemPosition);
        if (!"".equals(photoPath)) {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                String fileSegment = fileName;
                // Takes the extension from the last dot, so "img_03.png" gives ".png".
                String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    // Wallpaper copies replace the base name, so repeated wallpapers become
                    // wallpaper.png, wallpaper1.png and so on through buildUniqueFileUri.
                    fileSegment = "wallpaper";
                    // Provide the image suffix for the file extension
                    if (!(fileName == null || "".equals(fileName)))
                    {
                        fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileSuffix = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    fileSegment = "image";
                    fileSuffix = ".jpg";
                }

                File dir = null;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Truck Wallpapers");
                }
                else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Truck Wallpapers");
                }

                // The folder must exist before FileOutputStream can create the target file.
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                String targetFileUri = dir.getAbsolutePath();
                if (targetFileUri != null) {
                    targetFileUri = buildUniqueFileUri(targetFileUri, fileSegment, fileSuffix);
                }

                File imgFile = null;
                if (targetFileUri != null) {
                    result = Uri.parse(targetFileUri);

                    if (result != null) {
                        imgFile = new File(result.getPath());
                    }
                }

                if (imgFile != null) {
                    try {
                        // openFd reads the asset by its path relative to the assets root. result
                        // is returned either way, but a failed copy is deleted and shown, so
                        // applyWallpaper finds no file to offer.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, imgFile);

                        // Asks the media scanner to index the new file. applyWallpaper queries
                        // MediaStore right afterwards, and the scan may not have finished, which
                        // is why it can fall back to inserting a row itself.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // Removing the partial file makes imgFile.exists() false in
                        // applyWallpaper, so no chooser is started for a broken copy.
                        imgFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return result;
    }

    /**
     * itemId indexes the photo_files array, while the adapter's positions come from the
     * photo_index_files array, so entries must line up position by position. An empty entry yields
     * "", which every caller treats as no photo; otherwise the result is a path relative to the
     * assets root.
     */
    private String getPhotoPath(int itemId) {
        String[] fileList = getResources().getStringArray(R.array.Gallery176513_photo_files);
        String path = "";
        if (!"".equals(fileList[itemId])) {
            path = "Gallery176513/gallery_864219_677622_176513/" + fileList[itemId];
        }
        return path;
    }

    /**
     * Sets the photo at itemPosition as wallpaper. On newer platforms, or where "Set as" is
     * supported, it publishes a MediaStore content Uri for a copied file and starts a chooser. It
     * falls back to the system picker or to WallpaperManager.setStream when no activity handles
     * the chooser.
     */
    private void applyWallpaper(int itemPosition) {
        if (canSetWallpaper) {
            // Below SDK 9, unless an installed app takes "Set as", the asset stream goes straight to
            // WallpaperManager. No copy is made and no chooser is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSetAsSupported()) {
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(itemPosition);
                    if (!"".equals(photoPath)) {
                        // canSetWallpaper is true inside this branch, so the copy always gets the
                        // wallpaper file name here.
                        Uri resultUri = copyPhotoToPictures(itemPosition, canSetWallpaper);

                        File imgFile = new File(resultUri.getPath());

                        String filePath = imgFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose _data column equals the copied
                        // file's path; a match gives a content Uri built from that row's _id.
                        Cursor c = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ "_id" }, "_data=? ", new String[]{ filePath }, null);

                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex("_id"));
                            resultUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {  // c == null || c.getCount() < 1
                            // No row yet, usually because the scan has not run, so one is inserted
                            // pointing at the file; other apps receive a content Uri rather than a
                            // file path.
                            if (imgFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                resultUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                // The copy failed and was deleted, so there is nothing to offer
                                // and the chooser step is skipped.
                                resultUri = null;
                            }
                        }
                        if (c != null) {
                            c.close();
                        }

                        if (resultUri != null) {
                            // ACTION_ATTACH_DATA is the "Set as" action. The read and write grant
                            // flags let the chosen app open the content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(resultUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Needed because the chooser is started with this flag set, so it runs
                            // in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);

                            } catch (ActivityNotFoundException e) {
                                // No activity handled the chooser. The system wallpaper picker is
                                // preferred; otherwise the asset is streamed directly, as on older
                                // platforms.
                                if (WallpaperSupport.hasWallpaperPicker()) {
                                    WallpaperSupport.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (!"".equals(photoPath)) {
                                            try {
                                                // Raise the flag that will cause processing of the wallpaper changed broadcast
                                                wallpaperPending = true;
                                                InputStream input = getResources().getAssets().open(photoPath);
                                                try {
                                                    // WallpaperManager reads the asset stream directly,
                                                    // so no file copy is involved in this path.
                                                    WallpaperManager.getInstance(this).setStream(input);
                                                } finally {
                                                    input.close();
                                                }
                                            } catch (IOException e1) {
                                                // Lowered again so that a later, unrelated wallpaper
                                                // broadcast does not show the success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignored
                                    }
                                }
                            }

                        }
                    }
                }

            }
            else {
                // Same direct stream path as the fallback above: the flag is raised first, the
                // stream is closed in finally, and the flag is cleared if opening or setting
                // fails.
                String photoPath = getPhotoPath(itemPosition);
                if (!"".equals(photoPath)) {
                    try {
                        // Raise the flag that will cause processing of the wallpaper changed broadcast
                        wallpaperPending = true;
                        InputStream input = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(input);
                        } finally {
                            input.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery176513_activity_title);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public final String[] getIndexClasses() {
        // Class names for the index come from a string array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowAd() {
        // The shared static gate decides, across every instance, whether an ad is shown.
        return adGate.shouldShow(this, "none");
    }

    @Override
    public final void openPhotoDetail(int itemIndex) {
        try {
            Class<?> clazz = Class.forName("com.mivorio.dev677622.app864219.Gallery176513_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", itemIndex);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // Content activity not available
        }
    }

    @Override
    protected final void setIndexLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAd() {
        super.loadAd();
        // Ads are placed in the same container that onCreate fills.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemPosition = item.getItemId();
        // NO_POSITION means no adapter position was available when the menu was built.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId())
        {
            case 1:
                if (canSetWallpaper) {
                    // Code and position are stored before any branch, so a later permission grant
                    // can resume with the right photo.
                    permissionRequestCode = 2;
                    pendingItemPosition = itemPosition;
                    int permissionCheckResultWriteExtStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheckResultWriteExtStorage != PackageManager.PERMISSION_GRANTED) {
                        // The user denied the permission before, so the rationale dialog is shown
                        // first. Only its OK button goes on to request the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain why the permission is needed before asking again
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        // Any other button just dismisses the dialog without
                                        // requesting the permission.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery176513.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            return;
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();

                        } else {
                            // The result arrives later in onRequestPermissionsResult. For example,
                            // long-pressing cell 4 and choosing wallpaper without permission
                            // requests code 2, and a grant then calls applyWallpaper(4).
                            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                            // Post permission check
                            return true;
                        }
                    }
                    else {
                        // Permission is already granted, so the wallpaper is applied at once.
                        this.applyWallpaper(itemPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (canShare)
                {
                    Intent intent = null;
                    if (canShare)
                    {
                        // Shares through a content Uri on the app's asset provider, built from the
                        // asset path, so no file copy is needed. An empty path leaves intent null
                        // and nothing is started.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemPosition);
                        if (!"".equals(photoPath)) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev677622.app864219.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any action can raise wallpaperPending, so the confirmation broadcast
        // is not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // sourceId starts equal to unsetId (-1), so it is resolved here unless it was set before
        // onCreate.
        if (this.sourceId == unsetId) {
            // AppIdResolver is consulted only while sourceId still holds the unset marker.
            this.sourceId = AppIdResolver.resolve(this);
        }

        // Navigation is initialised before the views are looked up.
        initNavigation();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int cols = 3;

            // Takes the smaller of one third of the width and one third of the height as the first
            // cell size. Portrait 1080x1920 gives min(360, 640) = 360.
            thumbSize = Math.min(display.getWidth() / cols, display.getHeight() / cols);
            // Rounds the column count up. Landscape 1920x1080 gives a 360 cell, and 1920/360 = 5
            // with a remainder, so it becomes 6 columns. Portrait gives exactly 1080/360 = 3
            // columns.
            columnCount = display.getWidth() / thumbSize;
            if (columnCount < (double)display.getWidth() / thumbSize) {
                columnCount++;
            }

            // Shrinks the cell so the columns fill the width exactly: 1920/6 = 320 in landscape
            // and 1080/3 = 360 in portrait.
            thumbSize = display.getWidth() / columnCount;

            // The recycler's size does not depend on its contents, so adapter changes do not
            // trigger a full relayout.
            recyclerView.setHasFixedSize(true);

            // 0: list, 1: grid
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbSize, this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);

        }

        // Requests an ad for the content container once the views exist.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate. Skipping it would leak the receiver when the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first result (WRITE_EXTERNAL_STORAGE) is checked
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    this.applyWallpaper(pendingItemPosition);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * An inner class, so it reads and clears the outer activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Receiving this broadcast may not be associated with intention to use a new wallpaper in this app instance
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Binds cells from the photo_index_files array and loads thumbnails through ImageLoader. Its
     * holders forward taps and context menus to the listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        int photoIndexFilesRes = R.array.Gallery176513_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int thumbWidth;
        private PhotoIndexListener listener;
        // View-holder class - saves re-finding views for each cell
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoIndexListener listener;

            /**
             * Taps are always handled. The context menu listener is attached only when at least
             * one menu action is enabled. The thumbnail gets square layout params of thumbWidth.
             */
            public PhotoViewHolder(View itemView, int thumbWidth, PhotoIndexListener listener) {
                super(itemView);
                this.listener = listener;
                // Set click handlers
                itemView.setOnClickListener(this);
                // Set context menu handlers
                if (Gallery176513.canSetWallpaper || Gallery176513.canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square thumbnail cell
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The adapter position at tap time is sent, so the detail index follows the
                    // current data rather than the position at bind time.
                    int itemIndex = getAdapterPosition();
                    listener.openPhotoDetail(itemIndex);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item id carries the cell's position, and each group id names the action
                // onContextItemSelected switches on.
                int itemIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery176513.canSetWallpaper) {
                    menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery176513.canShare) {
                    menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Created once per adapter from the context and reused for every bind.
         */
        private ImageLoader imageLoader = null;

        public PhotoAdapter(Context context, int thumbWidth, PhotoIndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            this.resources = context.getResources();
            // The item count and thumbnail names come from this array, which is read once when the
            // adapter is built.
            photoFiles = resources.getStringArray(photoIndexFilesRes);
            this.thumbWidth = thumbWidth;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // One cell per entry in the index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            if (photoViewHolder != null) {
                ImageView view = photoViewHolder.thumbnail;
                if (view != null) {
                    String photoPath = "Gallery176513/gallery_864219_677622_176513/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(view, photoPath);
                    photoViewHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable thumbnail = imageLoader.load(photoPath, task);
                    if (thumbnail != null) {
                        // Cached bitmap available
                        photoViewHolder.thumbnail.setImageDrawable(thumbnail);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a view to represent the grid cell
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbWidth, listener);
        }

    }

}
