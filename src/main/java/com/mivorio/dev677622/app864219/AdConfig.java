package com.mivorio.dev677622.app864219;

/**
 * Part of the app's stand-in for an ad network (see AdLoader): the ad slots that screens ask for.
 */
public final class AdConfig {
    public enum Slot {
        CONTENT
    }

    private AdConfig() {
    }
}
