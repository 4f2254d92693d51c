package com.mivorio.dev677622.app864219;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures no larger than they are needed. width and height are set once, by
 * ImageLoader's worker.
 */
public final class BitmapDecoder {
    static int width;
    static int height;

    private BitmapDecoder() {
    }

    static boolean isConfigured() {
        return width > 0 && height > 0;
    }

    static int currentWidth() {
        return width;
    }

    static int currentHeight() {
        return height;
    }

    /**
     * Samples down by powers of two while the result stays at least width by height; a size of
     * zero decodes at full size. Null when the stream holds no image.
     */
    static Bitmap decode(InputStream stream, int width, int height) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int count; (count = stream.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, count);
        }
        byte[] data = buffer.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
