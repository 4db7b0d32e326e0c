package com.caltevex.comehelpme.entity;

/**
 * 商家图片
 */
public class GetImages extends GetCenterbackground {
}
