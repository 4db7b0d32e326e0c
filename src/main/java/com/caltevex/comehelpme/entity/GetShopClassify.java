package com.caltevex.comehelpme.entity;

/**
 * 商家分类
 */
public class GetShopClassify extends GetMyShopClassify {
}
