/*
 * Plain data holder pairing three scalar fields with a nested list of GetRecomendGoodsMore items,
 * each reachable through a getter and setter.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class GetRecomendGoods {
   private int appgoodsrecommendid;
    private int recommendtype;
    private String goodsid;


    public int getAppgoodsrecommendid() {
        return appgoodsrecommendid;
    }

    public void setAppgoodsrecommendid(int appgoodsrecommendid) {
        this.appgoodsrecommendid = appgoodsrecommendid;
    }

    public int getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(int recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null until setGoods has been called.
     */
    public List<GetRecomendGoodsMore> getGoods() {
        return goods;
    }

    public void setGoods(List<GetRecomendGoodsMore> goods) {
        this.goods = goods;
    }

    private List<GetRecomendGoodsMore> goods;
}
