package com.caltevex.comehelpme.entity;

/**
 * 退货/申诉凭证图片
 */
public class ReturnGoodsImage extends GetCenterbackground {
}
