/*
 * Gives the custom views a dp-to-pixel conversion by handing the call to CommonUtils.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;

import com.caltevex.comehelpme.utils.CommonUtils;

public class Util {

    /**
     * Same conversion as CommonUtils.dip2px.
     */
    public static int dp2px(Context context, int dp) {
        return CommonUtils.dip2px(context, dp);
    }
}
