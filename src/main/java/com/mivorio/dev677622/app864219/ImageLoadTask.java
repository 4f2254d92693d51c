package com.mivorio.dev677622.app864219;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable on its view, but only while the view's tag still holds the path that it
 * was loaded for: a recycled view may be waiting for another path by then.
 */
public class ImageLoadTask implements ImageLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onLoaded(BitmapDrawable target) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(target);
            view.setTag(null);
        }
    }
}
