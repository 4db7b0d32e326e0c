package com.caltevex.comehelpme.zxCustomPackge.customview;

import android.content.Context;
import android.view.View;

/**
 * Photo source menu of the mood screens (album / camera); the same menu as NoticePopupWindow.
 */
public class MoodPopupWindow extends NoticePopupWindow {

    public MoodPopupWindow(Context context, View.OnClickListener listener, String tag, int type) {
        super(context, listener, tag, type);
    }
}
