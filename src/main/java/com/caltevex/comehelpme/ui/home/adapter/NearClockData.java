/*
 * Plain holder pairing a TextView with a long value, with getters and setters and no logic or
 * checks.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.widget.TextView;

public class NearClockData {
    private TextView mTextTime;
    private long moments;

    public TextView getmTextTime() {
        return mTextTime;
    }

    public void setmTextTime(TextView mTextTime) {
        this.mTextTime = mTextTime;
    }

    public long getMoments() {
        return moments;
    }

    public void setMoments(long moments) {
        this.moments = moments;
    }
}
