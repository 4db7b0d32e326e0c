package com.caltevex.comehelpme.entity;

/**
 * 商家商品 (解析结果未被读取)
 */
public class GetShopGoods {
}
