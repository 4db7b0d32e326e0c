/*
 * Gives Glide a disk LRU cache rooted at the app's configured directory rather than the library's
 * default location. The two shorter constructors fill in the library's default folder name and/or
 * size and delegate to the three-argument one. That constructor hands the parent class a directory
 * getter plus the size limit, and the getter resolves the cache folder as a child of Config.PATH.
 */
package com.caltevex.comehelpme.Glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.caltevex.comehelpme.app.Config;

import java.io.File;

public class ExternalCacheDiskCacheFactory extends DiskLruCacheFactory {
    public ExternalCacheDiskCacheFactory(Context context) {
        // Uses DiskLruCacheFactory's own default folder name and size, so only the root directory
        // differs from Glide's stock setup.
        this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
    }

    public ExternalCacheDiskCacheFactory(Context context, int diskCacheSize) {
        this(context, DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    public ExternalCacheDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        // The anonymous getter is called by DiskLruCacheFactory when it builds the cache, so
        // Config.PATH is read at that point, not when this constructor runs.
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cacheDirectory = new File(Config.PATH);
                } else {
                    cacheDirectory = new File(Config.PATH);
                }

                if (cacheDirectory == null) {
                    return null;
                }

                // With a name, the cache lives in a subfolder of Config.PATH; with a null name,
                // files go directly into Config.PATH.
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }

                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
