package com.caltevex.comehelpme.ui.home.headshow;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the image viewer.
 */
public class BitmapUtil {

    /**
     * Scales bitmap to fit inside width x height, keeping its aspect ratio; e.g. 500x1000 into
     * 1080x1920 gives 960x1920.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
