package com.caltevex.comehelpme.entity;

/**
 * 店铺推荐商品
 */
public class GetRecomendGoodsMore extends GetMyWareHouse {
}
