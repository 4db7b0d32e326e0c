/*
 * Loads local picture files into ImageViews through one shared instance. displayBmp picks the path
 * and target size and serves a cache hit at once. Otherwise it shows a placeholder and decodes on
 * a three-thread pool; the bitmap is cached and posted to the main thread, where it is set only if
 * the view still wants that key. Cache and view tag both use the key path#size.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local picture files in ImageViews: decoded scaled down off the main thread and kept in a
 * memory cache.
 */
public class ImageDisplayer {
    private static final int THUMB_SIZE = 200;
    private static ImageDisplayer instance;
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * The limit is in bytes because sizeOf returns each bitmap's byte count: with a 256 MB heap
     * limit the cache holds up to 32 MB.
     */
    private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageDisplayer(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context);
        }
        return instance;
    }

    /**
     * @param showThumb true for a grid cell (thumbPath, or sourcePath decoded small), false for
     *                  the picture itself at screen width
     */
    public void displayBmp(final ImageView iv, String thumbPath, String sourcePath, boolean showThumb) {
        final String path = showThumb && !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            iv.setImageResource(R.drawable.default_square);
            return;
        }
        final int size = showThumb ? THUMB_SIZE : mContext.getResources().getDisplayMetrics().widthPixels;
        // Size is part of the key, so a file shown both as a thumbnail and at screen width gets
        // two entries, such as "/a.jpg#200".
        final String key = path + "#" + size;
        // The tag is set before the cache check, so an older pending load for this view no longer
        // matches and is not shown.
        iv.setTag(R.id.image_displayer_path, key);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            iv.setImageBitmap(cached);
            return;
        }
        iv.setImageResource(R.drawable.default_square);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, size);
                // A failed decode leaves the placeholder and caches nothing, so the next call
                // tries again.
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a recycled cell may show another picture by now
                        if (key.equals(iv.getTag(R.id.image_displayer_path))) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least size. With 4000x3000 and size
        // 200 it stops at 8, giving 500x375, so the short side never drops below size unless the
        // file is already smaller.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
