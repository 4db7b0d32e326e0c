/*
 * Loads viewer images through Glide: showSourceImage fills a view and reports start, 100% progress
 * and success or failure to the callback, while loadThumbnailAsync only returns images that Glide
 * already has cached. A static set, shared by every instance that with() creates, records finished
 * URLs for isLoaded, and clearCache empties it together with Glide's caches.
 */
package com.caltevex.comehelpme.glide4loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.caltevex.comehelpme.transferee.loader.ImageLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Transferee image loader over Glide 4.
 */
public class Glide4ImageLoader implements ImageLoader {
    /**
     * Holds the application context, so keeping this loader never pins an activity.
     */
    private Context context;
    // urls Glide has delivered once, so they sit in its cache
    private static final Set<String> loadedUrls = Collections.synchronizedSet(new HashSet<String>());

    private Glide4ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Glide4ImageLoader with(Context context) {
        return new Glide4ImageLoader(context);
    }

    @Override
    public void showSourceImage(final String url, ImageView imageView, Drawable thumbnail, final SourceCallback callback) {
        // onStart fires before the request is queued. There is no intermediate progress; the only
        // progress sent is the 100 on success.
        callback.onStart();
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(thumbnail))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onDelivered(STATUS_DISPLAY_FAILED);
                        // Returning false leaves Glide's own failure handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The URL is recorded before the callbacks run, so isLoaded already
                        // answers true inside onDelivered.
                        loadedUrls.add(url);
                        callback.onProgress(100);
                        callback.onDelivered(STATUS_DISPLAY_SUCCESS);
                        // Returning false lets Glide still put the image into imageView after
                        // these callbacks.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadThumbnailAsync(String url, ImageView imageView, final ThumbnailCallback callback) {
        // imageView is not used here; the drawable reaches the caller only through the callback.
        Glide.with(context).load(url)
                .apply(new RequestOptions().onlyRetrieveFromCache(true))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        callback.onFinish(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Because no error drawable is set on this request, a cache miss hands
                        // null to onFinish.
                        callback.onFinish(errorDrawable);
                    }
                });
    }

    @Override
    public boolean isLoaded(String url) {
        // True only for URLs shown through showSourceImage since the set was last cleared, because
        // thumbnail loads never add to it.
        return loadedUrls.contains(url);
    }

    @Override
    public void clearCache() {
        loadedUrls.clear();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the second call runs on a new thread.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
