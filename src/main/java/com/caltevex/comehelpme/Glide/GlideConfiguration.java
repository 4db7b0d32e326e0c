/*
 * Glide module that sets the app-wide cache policy: a disk cache under the app's own path and a
 * fixed-size in-memory cache. Glide calls applyOptions while it builds its singleton;
 * registerComponents adds nothing.
 */
package com.caltevex.comehelpme.Glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide全局配置
 */
public class GlideConfiguration implements GlideModule {
    /**
     * Runs once during Glide initialisation, so these caches apply to every image load in the app.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
//        自定义图片位置
        ExternalCacheDiskCacheFactory diskCacheFactory = new ExternalCacheDiskCacheFactory(context);
        // The no-size constructor keeps Glide's default disk size and folder name but relocates
        // the folder.
        builder.setDiskCache(diskCacheFactory);
        // 2 * 1024 * 1024 = 2,097,152 bytes, a 2 MiB limit for decoded resources held in memory.
        builder.setMemoryCache(new LruResourceCache(2 * 1024 * 1024));

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
