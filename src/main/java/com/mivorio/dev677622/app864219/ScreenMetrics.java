package com.mivorio.dev677622.app864219;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /**
     * The longer side of the screen in pixels, so that pictures are decoded no larger than the
     * screen needs.
     */
    static int getSampleSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
