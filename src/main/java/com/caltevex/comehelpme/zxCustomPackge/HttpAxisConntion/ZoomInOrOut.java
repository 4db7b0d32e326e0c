package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap scaling to a wanted size. CROP fills the whole size and cuts off, centred, what sticks
 * out.
 */
public class ZoomInOrOut {

    public enum ScalingLogic {
        CROP
    }

    /** Decodes a picture file with the largest power-of-two sampling that still covers the size. */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float ratio = Math.min((float) options.outWidth / dstWidth, (float) options.outHeight / dstHeight);
        int sample = 1;
        while (sample * 2 <= ratio) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Same as decodeFile, for a picture given by its path. */
    public static Bitmap decodePath(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        return decodeFile(path, dstWidth, dstHeight, scalingLogic);
    }

    /** A new bitmap of exactly dstWidth x dstHeight, cut from the centre of src. */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        Rect srcRect;
        if ((float) srcWidth / srcHeight > dstAspect) {
            int w = (int) (srcHeight * dstAspect);
            int left = (srcWidth - w) / 2;
            srcRect = new Rect(left, 0, left + w, srcHeight);
        } else {
            int h = (int) (srcWidth / dstAspect);
            int top = (srcHeight - h) / 2;
            srcRect = new Rect(0, top, srcWidth, top + h);
        }
        Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(src, srcRect, new Rect(0, 0, dstWidth, dstHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
