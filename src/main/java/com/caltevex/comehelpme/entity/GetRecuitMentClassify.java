package com.caltevex.comehelpme.entity;

/**
 * 招聘分类 (解析结果未被读取)
 */
public class GetRecuitMentClassify {
}
