package com.mivorio.dev677622.app864219;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppIdResolver {
    private AppIdResolver() {
    }

    /**
     * The number in the last segment of the package name ("app864219" gives 864219), or -1 where
     * there is none.
     */
    public static int resolve(Context context) {
        String packageName = context.getPackageName();
        Matcher matcher = Pattern.compile("\\d+").matcher(packageName.substring(packageName.lastIndexOf('.') + 1));
        return matcher.find() ? Integer.parseInt(matcher.group()) : -1;
    }

    /**
     * Handles the items of R.menu.dashboard_options_menu: Rate opens the app's store page. Any
     * other item gives false.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.rate) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            return true;
        }
        return false;
    }
}
