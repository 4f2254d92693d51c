/*
 * Exercises the MainMenu screen after it is set up and its main looper has run. Tests check its
 * title, that the up arrow and the ad layout are absent, and that it has a single entry. They also
 * check the share and rate options, that tapping the entry opens the gallery, and that the
 * recycler drops its adapter once detached. A helper adds a 1600-pixel-wide grid using
 * ColumnGridLayoutManager and reads back its column count, which is compared on the default
 * configuration and on a tablet-sized one.
 */
package com.mivorio.dev677622.app864219;

import static com.mivorio.dev677622.app864219.TestSupport.chosen;
import static com.mivorio.dev677622.app864219.TestSupport.idle;
import static com.mivorio.dev677622.app864219.TestSupport.optionsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    private MainMenu menu;
    private RecyclerView recycler;

    @Before
    public void start() {
        menu = Robolectric.setupActivity(MainMenu.class);
        idle();
        recycler = (RecyclerView) menu.findViewById(R.id.recycler);
    }

    @Test
    public void startsWithItsEntryAndNoUpArrowOrBanner() {
        assertEquals("Truck Wallpapers", menu.getSupportActionBar().getTitle());
        // Masking the display options with DISPLAY_HOME_AS_UP leaves 0, so the up arrow is off.
        assertEquals(0, menu.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(1, recycler.getChildCount());
        // The single cell is itself a TextView that shows the entry's name.
        assertEquals("Truck Wallpapers", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void shareOffersTheAppsStoreLink() {
        // optionsMenu idles first so the toolbar menu is inflated; true means the activity handled
        // the item.
        assertTrue(optionsMenu(menu).performIdentifierAction(R.id.share, 0));
        Intent send = chosen(shadowOf(menu).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with the app's name and end with its store details id; the
        // text itself is the failure message.
        assertTrue(text, text.startsWith("Truck Wallpapers ") && text.endsWith("details?id=com.mivorio.dev677622.app864219"));
    }

    @Test
    public void rateOpensTheStorePage() {
        assertTrue(optionsMenu(menu).performIdentifierAction(R.id.rate, 0));
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Rate opens the market scheme URI directly, without a chooser.
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev677622.app864219"), view.getData());
    }

    @Test
    public void entryOpensTheGallery() {
        recycler.getChildAt(0).performClick();
        assertEquals(Gallery176513.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recyclerDropsItsAdapterOnDetach() {
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the recycler from its parent must clear its adapter.
        assertNull(recycler.getAdapter());
    }

    /** A grid 1600 pixels wide, asked for 3 columns, as the menu screen lays it out. */
    private int columnsOfWideGrid() {
        RecyclerView grid = new RecyclerView(menu);
        // The grid is asked for 3 columns; the screen configuration decides whether that count is
        // kept.
        grid.setLayoutManager(new ColumnGridLayoutManager(menu, 3));
        ((ViewGroup) menu.findViewById(android.R.id.content)).addView(grid, new FrameLayout.LayoutParams(1600, 400));
        // Idling lets the added grid lay out, so the span count read next reflects its 1600-pixel
        // width.
        idle();
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void gridKeepsItsColumnsOnAPhone() {
        // On the default configuration the requested 3 columns stay unchanged.
        assertEquals(3, columnsOfWideGrid());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-mdpi")
    public void gridOnATabletFitsColumnsToTheScreenSplit() {
        // The screen split in 3 gives 400 pixels; 1600 / 4 matches it.
        assertEquals(4, columnsOfWideGrid());
    }
}
