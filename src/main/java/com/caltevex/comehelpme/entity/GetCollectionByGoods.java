package com.caltevex.comehelpme.entity;

/**
 * 收藏的商品
 */
public class GetCollectionByGoods extends GetHotGoods {
}
