package com.caltevex.comehelpme.entity;

import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyEnterty;

/**
 * 招聘处理人员
 */
public class PersonList extends MyEnterty.DataEntity.PersonlistEntity {
}
