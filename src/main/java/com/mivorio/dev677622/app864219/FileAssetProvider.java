/*
 * A content provider that serves files from the app's assets, using the URI path without its
 * leading slash as the asset name. Open requests return AssetManager.openFd results, and query
 * returns one row with the name, the length when it could be read, a fixed JPEG type and the name
 * again as _data. Every URI is typed image/jpeg; insert, update, delete and openFile do nothing.
 * onCreate must run first, since it fetches the AssetManager the others use.
 */
package com.mivorio.dev677622.app864219;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private static String buildOpenError(Uri uri) {
        // The resource string is formatted with the URI as its argument, so the message names the
        // requested file.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // Drops the leading slash: path /images/a.jpg becomes asset name images/a.jpg.
        String filePath = path.substring(1);
        try {
            if (filePath != null) {
                // openFd throws IOException for assets stored compressed in the package, which
                // becomes FileNotFoundException below.
                return this.assetManager.openFd(filePath);
            }
            throw new FileNotFoundException(buildOpenError(uri));
        } catch (IOException e1) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String s) {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        String filePath = path.substring(1);
        try {
            if (filePath != null) {
                return this.assetManager.openFd(filePath);
            }
            throw new FileNotFoundException(buildOpenError(uri));
        } catch (IOException e1) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String filePath = path.substring(1);
        // Size stays 0 when the asset cannot be opened or has zero length.
        long size = 0;
        if (filePath != null) {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(filePath);
                if (fd != null) {
                    size = fd.getLength();
                    // Only the length is needed, so the descriptor is closed at once.
                    fd.close();
                }
            } catch (IOException e1) {
            }
        }
        // With size 0 the _size column is left out, so a missing or empty asset reports no size
        // rather than zero.
        String[] columns = size == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(size == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }
}
