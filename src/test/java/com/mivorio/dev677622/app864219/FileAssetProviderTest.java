/*
 * Checks the content provider that serves bundled photo assets by content URI, going through the
 * application's ContentResolver as a client app would. For an existing photo, the MIME type, the
 * cursor's display name and size, and the asset descriptor's length must all agree. For a missing
 * asset, opening it throws FileNotFoundException, while a query still returns a row but without a
 * size column.
 */
package com.mivorio.dev677622.app864219;

import static com.mivorio.dev677622.app864219.TestSupport.PHOTO_DIR;
import static com.mivorio.dev677622.app864219.TestSupport.PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesASharedPhotoWithItsTypeNameAndSize() throws Exception {
        // The provider root followed by the asset path under assets names the file to serve.
        Uri photo = Uri.parse(PROVIDER + PHOTO_DIR + "truck_01.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));

        Cursor cursor = resolver.query(photo, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("truck_01.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
        // The cursor's size and the descriptor length below must be the same byte count, 8229, so
        // a client reading either one sees the same length.
        assertEquals(8229, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));

        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(photo, "r");
        assertEquals(8229, descriptor.getLength());
        descriptor.close();
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() {
        Uri missing = Uri.parse(PROVIDER + PHOTO_DIR + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message names the full URI that could not be opened.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        Cursor cursor = resolver.query(missing, null, null, null, null);
        // A missing asset still yields a cursor with a row, but getColumnIndex returns -1 for
        // _size, so no size is reported.
        assertEquals(-1, cursor.getColumnIndex("_size"));
        assertTrue(cursor.moveToFirst());
    }
}
