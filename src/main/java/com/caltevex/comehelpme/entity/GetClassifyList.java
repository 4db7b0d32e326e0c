/*
 * Groups a list of GetClassify categories with a separate notclassifynum count. The getter returns
 * the stored list itself, not a copy.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 分类返回实体类
 */

public class GetClassifyList {

    private int notclassifynum;
    private List<GetClassify> classifylist;

    public int getNotclassifynum() {
        return notclassifynum;
    }

    public void setNotclassifynum(int notclassifynum) {
        this.notclassifynum = notclassifynum;
    }


    public List<GetClassify> getClassifylist() {
        return classifylist;
    }

    public void setClassifylist(List<GetClassify> classifylist) {
        this.classifylist = classifylist;
    }

}
