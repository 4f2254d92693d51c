package com.mivorio.dev677622.app864219;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the intent as the action of the app's interstitial, which runs it once its ad is
     * done, or at once when none is shown.
     */
    public static void start(final Activity activity, final Intent intent) {
        AdLoader.getInterstitial().show(new Runnable() {
            public final void run() {
                activity.startActivity(intent);
            }
        });
    }
}
