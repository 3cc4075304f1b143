/*
 * Receives a decoded photo from ImageLoader on the main thread and applies it only while the
 * ImageView's tag still names the same path.
 */
package com.mivorio.dev637672.app688294;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded photo in its view, unless the view has moved on to another path since (a
 * recycled view keeps its new photo).
 */
public final class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later duplicate callback for this
            // path finds no match and does nothing.
            imageView.setTag(null);
        }
    }
}
