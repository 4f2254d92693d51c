package com.mivorio.dev677622.app864219;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for an ad network, which this app does not have: no banner is ever filled, so each
 * banner call collapses its ad layout, and the interstitial is the stand-in InterstitialHelper.
 */
public final class AdLoader {
    private static InterstitialHelperBase interstitial;

    private AdLoader() {
    }

    /**
     * The app's interstitial, created once.
     */
    static InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialHelper();
        }
        return interstitial;
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void load(MivorioActivity activity, LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Slot slot) {
        collapse(adLayout);
    }

    private static void collapse(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Readies the interstitial and arms the audio capture: one AudioServiceReceiver on the
     * application's LocalBroadcastManager stores the next Paused item, until the interstitial
     * closes.
     */
    public static void prepare() {
        getInterstitial().load();
        InterstitialHelperBase.unregisterAudioReceiver();
        InterstitialHelperBase.appContext = MivorioApplication.getInstance();
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        InterstitialHelperBase.capturePaused = true;
    }

    public static void onInterstitialClosed() {
        InterstitialHelperBase.unregisterAudioReceiver();
    }
}
