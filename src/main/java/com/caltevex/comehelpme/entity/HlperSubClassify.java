package com.caltevex.comehelpme.entity;

/**
 * 帮手子分类
 */
public class HlperSubClassify extends SubClassify {
}
