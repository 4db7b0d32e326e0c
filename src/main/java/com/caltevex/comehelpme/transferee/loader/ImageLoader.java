package com.caltevex.comehelpme.transferee.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image loader the viewer shows its pages with.
 */
public interface ImageLoader {
    int STATUS_DISPLAY_SUCCESS = 1;
    int STATUS_DISPLAY_FAILED = 2;

    /**
     * Loads the full image of url into imageView, showing thumbnail until it arrives.
     */
    void showSourceImage(String url, ImageView imageView, Drawable thumbnail, SourceCallback callback);

    /**
     * Loads an image already in the cache and hands it to callback.
     */
    void loadThumbnailAsync(String url, ImageView imageView, ThumbnailCallback callback);

    boolean isLoaded(String url);

    void clearCache();

    interface SourceCallback {
        void onStart();

        void onProgress(int progress);

        void onDelivered(int status);
    }

    interface ThumbnailCallback {
        void onFinish(Drawable drawable);
    }
}
