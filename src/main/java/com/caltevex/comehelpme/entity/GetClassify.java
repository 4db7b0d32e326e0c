/*
 * Holds one product category (its own id, its parent category id, its name and a goods count) with
 * plain getters and setters. The ids and the count are primitive ints, so unset values read as 0.
 * GetClassifyList holds a list of these.
 */
package com.caltevex.comehelpme.entity;

public class GetClassify {

    private int parentclassid;
    private int appproductclassid;
    private String classname;
    private int goodsnum;

    public int getParentclassid() {
        return parentclassid;
    }

    public void setParentclassid(int parentclassid) {
        this.parentclassid = parentclassid;
    }

    public int getAppproductclassid() {
        return appproductclassid;
    }

    public void setAppproductclassid(int appproductclassid) {
        this.appproductclassid = appproductclassid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }
}
