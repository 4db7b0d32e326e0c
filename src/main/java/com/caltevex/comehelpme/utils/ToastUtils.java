package com.caltevex.comehelpme.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Short messages for the user. Each call shows its toast at once; a call from a worker thread is
 * handed to the main thread.
 */
public class ToastUtils {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows text and returns the toast shown, or null when it was posted from another thread.
     */
    public static Toast makeText(final Context context, final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    makeText(context, text);
                }
            });
            return null;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /** 请求失败 */
    public static void makeTextError(Context context) {
        makeText(context, "请求失败,请稍后重试");
    }

    /** 网络未连接 */
    public static void makeTextWifi(Context context) {
        makeText(context, "网络未连接,请检查网络设置");
    }

    /**
     * A touch on view closes the soft keyboard of the activity.
     */
    public static void setOnTouch(View view, final Activity activity) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                return false;
            }
        });
    }
}
