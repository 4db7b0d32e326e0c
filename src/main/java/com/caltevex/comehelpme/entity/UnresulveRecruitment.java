package com.caltevex.comehelpme.entity;

import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyEnterty;

/**
 * 未处理的招聘
 */
public class UnresulveRecruitment extends MyEnterty.DataEntity {
}
