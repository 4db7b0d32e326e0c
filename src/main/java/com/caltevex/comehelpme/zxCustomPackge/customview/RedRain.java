/*
 * Schedules a repeating task on the caller's Timer; each tick runs on the timer's thread and posts
 * a drop to the main-thread Handler. A drop adds one tinted ImageView above the layout's top edge
 * and animates it downward, then removes the view when its animation ends. The handler and the
 * random generator are static and shared by every call. The caller owns the timer and decides when
 * it stops.
 */
package com.caltevex.comehelpme.zxCustomPackge.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltevex.comehelpme.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Red packets falling through a layout: every 500 ms the timer drops one packet, tinted with the
 * given colour, at a random x; it falls to the bottom in 2-4 s and is removed. Cancelling the
 * timer stops the rain.
 */
public class RedRain {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Random sRandom = new Random();

    /**
     * Returns at once if layout or timer is null. The colour is resolved once here, so every drop
     * reuses the same int, and the first drop is scheduled with no delay.
     */
    public static void startMove(final RelativeLayout layout, Timer timer, final Context context, int colorRes) {
        if (layout == null || timer == null) {
            return;
        }
        final int color = context.getResources().getColor(colorRes);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // views only change on the main thread
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drop(layout, context, color);
                    }
                });
            }
        }, 0, 500);
    }

    private static void drop(final RelativeLayout layout, Context context, int color) {
        // A tick that arrives after the layout has left its window adds nothing. The timer keeps
        // firing, though.
        if (!ViewCompat.isAttachedToWindow(layout)) {
            return;
        }
        // The side is 40 dp in pixels: at density 2.0 that is 80 px.
        int size = (int) (context.getResources().getDisplayMetrics().density * 40);
        final ImageView packet = new ImageView(context);
        packet.setImageResource(R.mipmap.redraino);
        packet.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // x ranges over 0 to width-size-1, so the packet stays inside the layout. The max with 1
        // keeps nextInt's bound positive when the layout is narrower than a packet or still
        // unmeasured (width 0 gives bound 1, so x is 0).
        packet.setX(sRandom.nextInt(Math.max(layout.getWidth() - size, 1)));
        // Starting one packet height above the top makes it slide in rather than pop in.
        packet.setY(-size);
        layout.addView(packet, new RelativeLayout.LayoutParams(size, size));
        // Before the layout is measured, its height is 0, so the screen height is used as the fall
        // distance.
        int height = layout.getHeight() > 0 ? layout.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
        packet.animate()
                .translationY(height)
                .setDuration(2000 + sRandom.nextInt(2000))
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the packet at the end keeps finished packets from piling up in
                        // the layout.
                        layout.removeView(packet);
                    }
                })
                .start();
    }
}
