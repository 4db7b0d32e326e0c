/*
 * Groups cart goods under one owner: the owner's id, nickname and head image sit beside a list of
 * GoodsList items and two counts. Setters store values as given and getters return the same
 * references, so the goods list is shared with every caller that holds it.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 购物车 (按店主)
 */
public class GetShopCart {
    private int userid;
    private String nickname;
    private String headimg;
    /**
     * Boxed like iscloseshop and goodslistnum, so it reads null when never set, unlike the int
     * fields that default to zero; unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer isflag;
    private Integer iscloseshop;
    private int goodsnum;
    /**
     * goodsnum and goodslistnum are stored independently; nothing here ties either count to the
     * size of goodslist.
     */
    private Integer goodslistnum;
    private List<GoodsList> goodslist;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public Integer getIsflag() {
        return isflag;
    }

    public void setIsflag(Integer isflag) {
        this.isflag = isflag;
    }

    public Integer getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(Integer iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public Integer getGoodslistnum() {
        return goodslistnum;
    }

    public void setGoodslistnum(Integer goodslistnum) {
        this.goodslistnum = goodslistnum;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }
}
