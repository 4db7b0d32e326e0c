// Stand-in for the Easemob 2.x SDK's DensityUtil: dp to pixel conversion.
package com.easemob.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
