/*
 * Drives the gallery activity through the actions a person takes. Setup registers a MediaStore
 * provider, starts the activity, runs the main looper and takes its recycler. Context menu items
 * are found by building a cell's context menu and matching the item by its title string, then
 * handed to onContextItemSelected. Started intents are read back from the activity's shadow, and
 * chooser intents are unwrapped with chosen. The tests cover loading thumbnails, opening the
 * detail screen, sharing, copying a photo to set as wallpaper, the permission rationale and denial
 * path, and a menu item from a cell that has no adapter position.
 */
package com.mivorio.dev677622.app864219;

import static com.mivorio.dev677622.app864219.TestSupport.PHOTO_DIR;
import static com.mivorio.dev677622.app864219.TestSupport.PROVIDER;
import static com.mivorio.dev677622.app864219.TestSupport.chosen;
import static com.mivorio.dev677622.app864219.TestSupport.contextMenu;
import static com.mivorio.dev677622.app864219.TestSupport.copies;
import static com.mivorio.dev677622.app864219.TestSupport.idle;
import static com.mivorio.dev677622.app864219.TestSupport.indexAsScanned;
import static com.mivorio.dev677622.app864219.TestSupport.itemTitled;
import static com.mivorio.dev677622.app864219.TestSupport.mainChannel;
import static com.mivorio.dev677622.app864219.TestSupport.registerMediaStore;
import static com.mivorio.dev677622.app864219.TestSupport.rowOf;
import static com.mivorio.dev677622.app864219.TestSupport.waitForImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery176513 gallery;
    private RecyclerView recycler;

    @Before
    public void start() {
        // The provider is registered before the activity starts, so every MediaStore call the
        // activity makes reaches it.
        registerMediaStore();
        gallery = Robolectric.setupActivity(Gallery176513.class);
        // Running pending main-looper work lets the recycler bind and lay out its cells before the
        // tests read them.
        idle();
        recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    private MenuItem wallpaperItem(View cell) {
        // Matching on the string resource means a renamed title breaks these lookups even if item
        // ids stay the same.
        return itemTitled(contextMenu(cell), R.string.photo_context_menu_wallpaper);
    }

    @Test
    public void eachCellLoadsItsThumbnail() throws InterruptedException {
        // The three laid-out cells are the three photos in the gallery.
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            waitForImage(thumbnail);
            assertNull(thumbnail.getTag());
            // Red, blue, green placeholders: channels 0, 2, 1.
            assertEquals(new int[] { 0, 2, 1 }[i], mainChannel(thumbnail));
        }
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensTheDetailAtThatPhoto() {
        // Tapping the second cell (index 1) must start the detail activity with index_position 1;
        // -1 is only the fallback used when the extra is absent.
        recycler.getChildAt(1).performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery176513_Content.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() {
        assertTrue(gallery.onContextItemSelected(itemTitled(contextMenu(recycler.getChildAt(2)), R.string.photo_context_menu_share)));
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
        // Cell index 2 maps to truck_03.jpg, since the photo names count from 1; the stream is the
        // provider URI, not a file path.
        assertEquals(Uri.parse(PROVIDER + PHOTO_DIR + "truck_03.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndOffersSetAs() {
        // With the permission granted, the wallpaper action copies the file at once instead of
        // showing the rationale dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // In the first round wallpaper.jpg is free; in the second it is taken, so the copy must go
        // under wallpaper1.jpg.
        for (String name : new String[] { "wallpaper.jpg", "wallpaper1.jpg" }) {
            File copy = new File(copies(), name);
            if (name.equals("wallpaper1.jpg")) {
                // The media scanner was first: the app finds its row. The first copy it adds itself.
                indexAsScanned(copy);
            }
            assertTrue(gallery.onContextItemSelected(wallpaperItem(recycler.getChildAt(0))));
            Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // rowOf fails unless the copy is indexed, so in the first round the app must have
            // inserted the row itself, and in the second it must have found the row the scanner
            // made.
            assertEquals(rowOf(copy), attach.getData());
            // The copy holds the whole photo, the same 8229 bytes the provider reports.
            assertEquals(8229, copy.length());
        }
    }

    @Test
    public void deniedPermissionSetsNothingAndTheRationaleAsksOnlyOnOk() {
        // With the rationale flag set, selecting the item shows an AlertDialog before any
        // permission request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        MenuItem wallpaper = wallpaperItem(recycler.getChildAt(0));
        gallery.onContextItemSelected(wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button dismisses the dialog without requesting anything.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        gallery.onContextItemSelected(wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the positive button leads to a request for WRITE.
        assertEquals(WRITE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog
        // Denial is delivered by hand with request code 2; afterwards no chooser may start and no
        // copy may exist.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(copies(), "wallpaper.jpg").exists());
    }

    @Test
    public void contextItemWithoutAPositionIsPassedOn() {
        // A cell that is not bound yet has no adapter position.
        View unbound = gallery.adapter.onCreateViewHolder(recycler, 0).itemView;
        // False tells the framework the item was not handled; no permission request may have been
        // made.
        assertFalse(gallery.onContextItemSelected(wallpaperItem(unbound)));
        assertNull(shadowOf(gallery).getLastRequestedPermission());
    }
}
