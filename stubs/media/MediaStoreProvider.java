/*
 * Stand-in, on the test class path only, for the device's media store. Robolectric's own
 * MediaStore refuses _data on every insert, which a device lets this app (targetSdk 28) set, and
 * it has no media scanner. The tests register this one for MediaStore.AUTHORITY with
 * Robolectric.setupContentProvider. It keeps the rows it is given: insert, and the query by _data
 * that the app's Set as wallpaper paths make, do work; the other members return nothing.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    /** The _data path of each row; a row's id is its place here plus one. */
    private final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Keeps the row's _data path and returns the table URI with the new row's id appended. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    /** For the selection "_data=? " and one argument, an _id cursor of the matching row, if any. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"_data=? ".equals(selection) || selectionArgs == null || selectionArgs.length != 1) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            cursor.addRow(new Object[] { index + 1 });
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
