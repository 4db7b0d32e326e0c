/*
 * Carries a shop's summary figures next to its owner's nickname and head image, as plain fields
 * with one getter and setter each. All counts are primitive ints, so any count never set reads as
 * zero rather than null.
 */
package com.caltevex.comehelpme.entity;

/**
 * 小店统计
 */
public class GetShopData {
    private int appmyshopid;
    private String nickname;
    private String headimg;
    /**
     * shelves, saleshop, num and recommendgoods are independent counters; no method here derives
     * one from another or checks that they are non-negative.
     */
    private int shelves;
    private int saleshop;
    private int num;
    private int recommendgoods;

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getShelves() {
        return shelves;
    }

    public void setShelves(int shelves) {
        this.shelves = shelves;
    }

    public int getSaleshop() {
        return saleshop;
    }

    public void setSaleshop(int saleshop) {
        this.saleshop = saleshop;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRecommendgoods() {
        return recommendgoods;
    }

    public void setRecommendgoods(int recommendgoods) {
        this.recommendgoods = recommendgoods;
    }
}
