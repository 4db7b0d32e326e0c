package com.caltevex.comehelpme.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Picture helpers: local photos decoded at a size fit for the screen, photo file names, and
 * server image addresses of a given size.
 */
public class PictureUtil {
    /** Longest side a decoded photo keeps, at most. */
    private static final int MAX_SIDE = 1280;

    /** Decodes a local image file, sampled down so its longer side is at most 1280 px. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The address of a server image in the given size (1 thumbnail, 2 large), asked with the
     * "size" query parameter.
     */
    public static String getCustomImage(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }

    /** 拍照文件名，如 IMG_20170305_142233.jpg */
    public static String getPhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }
}
