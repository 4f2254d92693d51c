/*
 * Checks the photo detail screen. Before each test it registers media content, opens
 * Gallery176513_Content at the second photo and drains the looper. Pages are reached through the
 * adapter's fragment references, so only pages whose fragments are alive can be inspected. The
 * tests cover titles and captions, the captions toggle across recreation, sharing, the three ways
 * of setting a wallpaper (Set as, after a permission rationale, or directly) and Back.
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
import static com.mivorio.dev677622.app864219.TestSupport.optionsMenu;
import static com.mivorio.dev677622.app864219.TestSupport.registerMediaStore;
import static com.mivorio.dev677622.app864219.TestSupport.rowOf;
import static com.mivorio.dev677622.app864219.TestSupport.text;
import static com.mivorio.dev677622.app864219.TestSupport.waitForImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    /**
     * The wallpaper tests either grant this permission up front or go through the app's request
     * for it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so that a test can recreate the activity and pick up the new
     * instance.
     */
    private ActivityController<Gallery176513_Content> controller;
    private Gallery176513_Content detail;

    @Before
    public void openSecondPhoto() {
        registerMediaStore();
        // Position 1 is the second photo; the first test checks that the pager opens there.
        Intent intent = new Intent(application, Gallery176513_Content.class).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery176513_Content.class, intent).setup();
        detail = controller.get();
        // Drains queued main-thread work so the pager's pages and their views exist before a test
        // reads them.
        idle();
    }

    private View page(int position) {
        Gallery176513_Content.PhotoPagerAdapter adapter = (Gallery176513_Content.PhotoPagerAdapter) detail.pager.getAdapter();
        // The chained get() assumes the fragment at this position is still referenced and its view
        // created. Otherwise the call throws.
        return adapter.fragmentRefs.get(position).get().getView();
    }

    private ImageView photo(int position) {
        return (ImageView) page(position).findViewById(R.id.photo);
    }

    private int captionPanel(int position) {
        return page(position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void pagesShowPictureTitleAndCaption() throws InterruptedException {
        assertEquals(1, detail.pager.getCurrentItem());
        // The unpinned theme that the manifest gives is pinned: pages stay below the action bar.
        TypedValue overlay = new TypedValue();
        detail.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.windowActionBarOverlay, overlay, true);
        // A boolean attribute resolves to data 0 when it is false.
        assertEquals(0, overlay.data);
        assertEquals("Blue Truck", text(page(1), R.id.title));
        assertEquals("A blue truck at the loading dock.", text(page(1), R.id.caption));
        // The photo may arrive later through ImageLoadTask's callback, so the test waits before
        // reading its pixels.
        waitForImage(photo(1));
        assertEquals(2, mainChannel(photo(1)));

        detail.pager.setCurrentItem(2);
        // Moving two pages away from 0 means page 2's fragment must be created and laid out first.
        idle();
        assertEquals("Green Truck", text(page(2), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        // The first toggle hides the captions. With the current page at 1, ViewPager's default
        // limit of one page either side keeps pages 0 to 2 alive, and all of them must change.
        assertTrue(optionsMenu(detail).performIdentifierAction(R.id.captions, 0));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionPanel(i));
        }
        // PhotoViewerFragment keeps the choice in its arguments, so the restored pages come back
        // hidden.
        detail = controller.recreate().get();
        idle();
        assertEquals(View.GONE, captionPanel(1));
        assertEquals(View.GONE, captionPanel(0));

        // A second toggle must flip the state back on the restored pages too.
        assertTrue(optionsMenu(detail).performIdentifierAction(R.id.captions, 0));
        assertEquals(View.VISIBLE, captionPanel(1));
    }

    @Test
    public void shareSendsTheCurrentPhotoFromTheOptionsAndContextMenus() {
        // truck_02.jpg is the file behind position 1.
        Uri stream = Uri.parse(PROVIDER + PHOTO_DIR + "truck_02.jpg");
        assertTrue(optionsMenu(detail).performIdentifierAction(R.id.share, 0));
        assertEquals(stream, chosen(shadowOf(detail).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        // The long press menu comes from registerForContextMenu in PhotoViewerFragment. Its share
        // item must send the same stream as the options menu.
        assertTrue(detail.onContextItemSelected(itemTitled(contextMenu(photo(1)), R.string.photo_context_menu_share)));
        assertEquals(stream, chosen(shadowOf(detail).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperFromTheOptionsAndContextMenus() {
        // Granting first means the app asks for no permission and goes straight to the chooser.
        shadowOf(application).grantPermissions(WRITE);
        // Nothing indexed yet: the app adds the copy to MediaStore itself.
        assertTrue(optionsMenu(detail).performIdentifierAction(R.id.set_as_wallpaper, 0));
        Intent attach = chosen(shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // wallpaper.jpg is the name that the app gives its first copy.
        assertEquals(rowOf(new File(copies(), "wallpaper.jpg")), attach.getData());

        // The media scanner was first: the app finds its row.
        Uri second = indexAsScanned(new File(copies(), "wallpaper1.jpg"));
        assertTrue(detail.onContextItemSelected(itemTitled(contextMenu(photo(1)), R.string.photo_context_menu_wallpaper)));
        assertEquals(second, chosen(shadowOf(detail).getNextStartedActivity()).getData());
    }

    @Test
    public void rationaleOkAsksAndTheGrantSetsTheWallpaper() {
        // With a rationale due, the app shows its dialog first, and the request only follows its
        // OK button.
        shadowOf(detail.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        optionsMenu(detail).performIdentifierAction(R.id.set_as_wallpaper, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Request code 2 is the one that onRequestPermissionsResult must get back below.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
        // This removes the request's own started intent, so the next read sees the chooser.
        shadowOf(detail).getNextStartedActivity(); // the system's permission dialog

        shadowOf(application).grantPermissions(WRITE);
        // Robolectric does not deliver the result, so the test calls the callback itself once the
        // grant is in place.
        detail.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(rowOf(new File(copies(), "wallpaper.jpg")), chosen(shadowOf(detail).getNextStartedActivity()).getData());
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectly() {
        shadowOf(application).grantPermissions(WRITE);
        // With checkActivities on, intents that no activity resolves are reported as unhandled.
        // ACTION_ATTACH_DATA then has no taker, and the app sets the bitmap itself.
        shadowOf(application).checkActivities(true);
        optionsMenu(detail).performIdentifierAction(R.id.set_as_wallpaper, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast waits for the system's ACTION_WALLPAPER_CHANGED, which the test sends
        // by hand.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheMenu() {
        detail.onBackPressed();
        Intent menu = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
        // The launcher is MainMenu, and CLEAR_TOP drops the detail screen and any other screen
        // above it.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(detail.isFinishing());
    }
}
