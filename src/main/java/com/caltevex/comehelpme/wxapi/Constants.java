package com.caltevex.comehelpme.wxapi;

/**
 * WeChat constants. APP_ID is the app id the server sends with each payment (set by WxpayUtils).
 */
public class Constants {
    public static String APP_ID = "";
}
