package com.mivorio.dev677622.app864219;

import android.app.Activity;

/**
 * Stand-in for an ad network's interstitial (see AdLoader): with no network there is never an ad,
 * so show() runs its action at once and reports the close.
 */
final class InterstitialHelper extends InterstitialHelperBase {
    private boolean loaded;

    @Override
    protected void load() {
        loaded = true;
    }

    @Override
    protected boolean isLoaded() {
        return loaded;
    }

    @Override
    protected int getState() {
        return ActionTiming.ON_CLOSE_OR_FAILURE;
    }

    @Override
    protected boolean showIfReady() {
        // The stand-in is shown in no activity.
        return isAvailable() && isLoaded() && showInActivity(null);
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean showInActivity(Activity activity) {
        return false;
    }
}
