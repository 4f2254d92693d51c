package com.mivorio.dev677622.app864219;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.android.internal.view.menu.ContextMenuBuilder;

import media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the screen tests share: running the main looper, waiting for ImageLoader's worker, and
 * reaching menus as a person would.
 */
final class TestSupport {
    static final String PHOTO_DIR = "Gallery176513/gallery_864219_677622_176513/";
    static final String PROVIDER = "content://com.mivorio.dev677622.app864219.provider.FileAssetProvider/";

    private TestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until ImageLoader's worker has delivered a drawable to the view. */
    static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The options menu that the action bar holds. */
    static Menu optionsMenu(Activity activity) {
        idle();
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /** The context menu that a long press on the view builds. */
    static Menu contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static MenuItem itemTitled(Menu menu, int title) {
        String text = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(text)) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Where Set as wallpaper copies the photos. */
    static File copies() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Truck Wallpapers");
    }

    /** Registers the stand-in for the device's media store, which Robolectric lacks. */
    static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Does what the media scanner does for a file that the app copies: indexes it in MediaStore. */
    static Uri indexAsScanned(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The MediaStore row that holds the file. */
    static Uri rowOf(File file) {
        Cursor cursor = resolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { file.getAbsolutePath() }, null);
        assertTrue(file + " is not in MediaStore", cursor.moveToFirst());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The intent that a chooser wraps. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** 0, 1 or 2 for a picture that is mostly red, green or blue (the placeholders are solid). */
    static int mainChannel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int[] channels = { Color.red(pixel), Color.green(pixel), Color.blue(pixel) };
        int main = 0;
        for (int i = 1; i < 3; i++) {
            if (channels[i] > channels[main]) {
                main = i;
            }
        }
        return main;
    }
}
