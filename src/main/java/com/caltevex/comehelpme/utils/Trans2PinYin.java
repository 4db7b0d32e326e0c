package com.caltevex.comehelpme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.icu.text.Transliterator;

import com.caltevex.comehelpme.R;

/**
 * Bank logos by name: the bank name's first characters are turned into toneless pinyin
 * ("中国" -> "zhongguo"), and the logo is the drawable "bank_" + pinyin, or bank_default when the
 * app has none for that bank.
 */
public class Trans2PinYin {
    private static Trans2PinYin instance;
    private Transliterator mTransliterator;

    private Trans2PinYin() {
    }

    public static synchronized Trans2PinYin getInstance() {
        if (instance == null) {
            instance = new Trans2PinYin();
        }
        return instance;
    }

    /** Lower-case pinyin without tones or spaces; other characters are kept. */
    public synchronized String trans2PinYin(String text) {
        if (mTransliterator == null) {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return mTransliterator.transliterate(text).replace(" ", "");
    }

    /** The bank's logo, in colour or, with colored false, in grey. */
    public Bitmap getBankImage(String pinyin, boolean colored, Context context) {
        int resId = context.getResources().getIdentifier("bank_" + pinyin, "drawable", context.getPackageName());
        if (resId == 0) {
            resId = R.drawable.bank_default;
        }
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), resId);
        if (colored) {
            return logo;
        }
        Bitmap gray = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(logo, 0, 0, paint);
        return gray;
    }
}
