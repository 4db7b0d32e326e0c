package com.caltevex.comehelpme.entity;

/**
 * 店铺新品
 */
public class GetMyShopNewGoods extends GetHotGoods {
}
