/*
 * Answers whether the device has apps for "Set as" and for picking a wallpaper, by asking the
 * package manager. It can also open the wallpaper picker in a chooser.
 */
package com.mivorio.dev677622.app864219;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * True when an installed activity takes ACTION_ATTACH_DATA for images ("Set as").
     */
    public static boolean isSetAsSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isHandled(intent);
    }

    /**
     * True when an installed activity takes ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperPicker() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        // Each check needs MivorioApplication.onCreate to have run, because getInstance() is only
        // set there.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
