/*
 * Implements ImageLoader as a no-op: nothing is fetched or shown, and neither callback type is
 * ever invoked.
 */
package com.caltevex.comehelpme.transferee.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class NoneImageLoader implements ImageLoader {
    @Override
    public void showSourceImage(String url, ImageView imageView, Drawable thumbnail, SourceCallback callback) {

    }

    @Override
    public void loadThumbnailAsync(String url, ImageView imageView, ThumbnailCallback callback) {

    }

    @Override
    public boolean isLoaded(String imageUri) {
        // Every URI reports false, since this loader keeps nothing to check.
        return false;
    }

    @Override
    public void clearCache() {

    }


}
