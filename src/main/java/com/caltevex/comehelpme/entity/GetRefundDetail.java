package com.caltevex.comehelpme.entity;

/**
 * 退款详情 (解析结果未被读取)
 */
public class GetRefundDetail {
}
