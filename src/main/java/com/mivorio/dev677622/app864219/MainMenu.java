/*
 * Answers the hooks that DashboardActivity declares: the launcher is the root screen, shows ads
 * and takes the app's name as its title.
 */
package com.mivorio.dev677622.app864219;

/**
 * The launcher: the app's menu screen.
 */
public class MainMenu extends DashboardActivity {
    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
