package com.caltevex.comehelpme.entity;

/**
 * 首页数据 (解析结果未被读取)
 */
public class Home {
}
