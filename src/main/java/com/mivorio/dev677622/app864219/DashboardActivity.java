/*
 * An abstract activity base that sets up the action bar, an ad banner, a share menu item and logo
 * drawable cleanup for its subclasses. Subclasses supply isRootScreen and shouldShowAds, and
 * onCreate reads both. On non-root screens it finds this class's position in getActivityClasses()
 * by comparing fully qualified names. Menu selections go first to share, then to AppIdResolver,
 * then to the superclass.
 */
package com.mivorio.dev677622.app864219;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this class in getActivityClasses(), or -1 when it is not yet found or not
     * listed; it stays -1 on root screens.
     */
    int activityIndex = -1;
    private ImageView logoImage;

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean isRootScreen();

    protected abstract boolean shouldShowAds();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRootScreen()) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(false);
            }
        } else {
            // Determine array index of current activity
            if (this.activityIndex == -1) {
                String[] activityClassNames = getActivityClasses();
                String thisClassName = getClass().getName();
                // Listed names are compared after prefixing the package and a dot, so an entry
                // "Foo" matches only the class named <package>.Foo.
                String packageName = getPackageName() + ".";
                for (int i = 0, activityClassNamesLength = activityClassNames.length; i < activityClassNamesLength; i++) {
                    if (thisClassName.equals(packageName + activityClassNames[i])) {
                        this.activityIndex = i;
                        break;
                    }
                }
            }
        }

        // findViewById needs the layout holding contentAdLayout to be set by now, which
        // super.onCreate must have done.
        if (shouldShowAds()) {
            AdLoader.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        // prepare runs whether or not a banner was shown.
        AdLoader.prepare();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        // The share item is added in code, so it exists even when no inflater is available or the
        // menu resource lacks it.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release the drawables held by the logo image
        if (logoImage != null) {
            logoImage.setImageDrawable(null);
            logoImage.setBackgroundDrawable(null);
            logoImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true here marks the selection handled, so AppIdResolver and the superclass
        // never see the share item.
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        } else if (AppIdResolver.handleMenuItem(this, item)) {
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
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
}
