package com.mivorio.dev677622.app864219;

/**
 * When an interstitial runs its caller's action; InterstitialHelperBase compares getState() with
 * these.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
