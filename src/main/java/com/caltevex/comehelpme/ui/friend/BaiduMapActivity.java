package com.caltevex.comehelpme.ui.friend;

import com.caltevex.comehelpme.ui.home.BaiduMapActivityNavigation;

/**
 * 聊天里的位置：带 latitude/longitude/address 时显示该位置；不带时定位当前位置，
 * 点发送把 latitude、longitude、address 返回给 ChatActivity。地图页本身在 BaiduMapActivityNavigation。
 */
public class BaiduMapActivity extends BaiduMapActivityNavigation {
}
