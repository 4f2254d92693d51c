package com.mivorio.dev677622.app864219;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Index screens build themselves in initNavigation, content screens in
 * setupActivity; both call the hooks that subclasses override.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Ads show unless the placement is "none".
     */
    public static class AdGate {
        public boolean shouldShow(Activity activity, String placement) {
            return !"none".equals(placement);
        }
    }

    /**
     * The AdGate rule, asked for by option name.
     */
    public static class OptionHelper extends AdGate {
        public boolean isOption(Activity activity, String option) {
            return shouldShow(activity, option);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is built in super.onCreate.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * The theme that the manifest gives this activity, else the application's.
     */
    protected int getThemeStyle() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected abstract String getActivityTitle();

    protected boolean isNavigationEnabled() {
        return true;
    }

    protected boolean shouldShowAd() {
        return false;
    }

    protected boolean checkOption() {
        return false;
    }

    protected boolean backReturnsToMainMenu() {
        return false;
    }

    protected void setIndexLayout() {
    }

    protected void setContentLayout() {
    }

    public void loadAd() {
    }

    public void refreshAds() {
    }

    /**
     * Activity class names relative to the package.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public String[] getIndexClasses() {
        return getActivityClasses();
    }

    /**
     * Builds an index screen: its layout, its title, the Up arrow and, where wanted, its ad.
     */
    protected void initNavigation() {
        setIndexLayout();
        setTitle(getActivityTitle());
        showUpArrow(isNavigationEnabled());
        if (shouldShowAd()) {
            loadAd();
        }
    }

    /**
     * Builds a content screen: its layout, its title, the Up arrow and, where wanted, its ads.
     */
    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        showUpArrow(true);
        if (checkOption()) {
            refreshAds();
        }
    }

    private void showUpArrow(boolean shown) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(shown);
        }
    }

    @Override
    public void onBackPressed() {
        if (backReturnsToMainMenu()) {
            // The launcher activity is the main menu; CLEAR_TOP drops the screens above it.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
