/*
 * Covers how BitmapDecoder sizes a decoded photo and how ImageLoader delivers images. The decoder
 * halves the image while the result still covers the requested width and height, and returns null
 * for bytes that are not an image. The loader returns null for an uncached path and later calls
 * back with the drawable. A repeat load returns the cached drawable directly, with no callback. A
 * repeated run of fresh loaders, each asked for three thumbnails, checks that every load is
 * delivered.
 */
package com.mivorio.dev677622.app864219;

import static com.mivorio.dev677622.app864219.TestSupport.PHOTO_DIR;
import static com.mivorio.dev677622.app864219.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {
    private static final String PHOTO = PHOTO_DIR + "truck_01.jpg";

    /** The photo is 800 by 600. */
    private static String decodedSize(int width, int height) throws IOException {
        InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(PHOTO);
        Bitmap bitmap = BitmapDecoder.decode(stream, width, height);
        // The asset stream is closed once decoding has read it.
        stream.close();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void decoderHalvesWhileTheResultStillCoversTheSize() throws IOException {
        // A 0 by 0 target keeps full size. For 401 by 300, halving to 400 would no longer cover
        // 401, so the image stays 800 by 600. 400 by 300 allows one halving, and 200 by 150 allows
        // two.
        assertEquals("800x600", decodedSize(0, 0));
        assertEquals("800x600", decodedSize(401, 300));
        assertEquals("400x300", decodedSize(400, 300));
        assertEquals("200x150", decodedSize(200, 150));
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), 0, 0));
    }

    @Test
    public void loaderCallsBackOnceLoadedThenAnswersFromItsCache() throws InterruptedException {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final BitmapDrawable[] delivered = new BitmapDrawable[2];
        // An uncached load gives null; the drawable arrives only through the callback.
        assertNull(loader.load(PHOTO, new ImageLoader.LoadCallback() {
            public void onLoaded(BitmapDrawable target) {
                delivered[0] = target;
            }
        }));
        // The test polls up to 500 times, 10 ms each, and idles the main looper between sleeps so
        // a queued delivery can run.
        for (int i = 0; i < 500 && delivered[0] == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(delivered[0]);

        BitmapDrawable cached = loader.load(PHOTO, new ImageLoader.LoadCallback() {
            public void onLoaded(BitmapDrawable target) {
                delivered[1] = target;
            }
        });
        // The same Bitmap instance proves the second load was answered from the cache.
        assertSame(delivered[0].getBitmap(), cached.getBitmap());
        // Waiting and idling again checks that a cache hit never also fires its callback.
        Thread.sleep(50);
        idle();
        assertNull(delivered[1]);
    }

    @Test
    public void loadsMadeWhileTheWorkerEndsAreStillServed() throws InterruptedException {
        final int[] delivered = new int[1];
        ImageLoader.LoadCallback counter = new ImageLoader.LoadCallback() {
            public void onLoaded(BitmapDrawable target) {
                delivered[0]++;
            }
        };
        // Each of the 300 rounds uses a fresh loader, so the three loads can meet the worker as it
        // starts or finishes.
        for (int round = 0; round < 300; round++) {
            ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
            delivered[0] = 0;
            for (int i = 1; i <= 3; i++) {
                loader.load(PHOTO_DIR + "thumb_truck_0" + i + ".jpg", counter);
            }
            for (int i = 0; i < 2000 && delivered[0] < 3; i++) {
                Thread.sleep(1);
                idle();
            }
            // Naming the round in the message shows which iteration lost a delivery.
            assertEquals("round " + round, 3, delivered[0]);
        }
    }
}
