// Stand-in for the Baidu map SDK's BaiduMapNavigation: there is no Baidu Map app to hand the route to,
// so opening it fails (the caller catches that) and the web fallback opens nothing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviPara para, Context context) {
        throw new IllegalStateException("Baidu Map app is not installed");
    }

    public static void openWebBaiduMapNavi(NaviPara para, Context context) {
    }
}
