/*
 * Groups the three result lists of a home search (goods, shops and brands), each of which stays
 * null until set. It is a plain holder and, unlike GoodsList and ShopList, is not Parcelable.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class HomeSerchData {
    private List<GoodsList> goodslist;        //商品列表
    private List<ShopList> shoplist;        //店铺列表
    private List<BrandList> brandlist;         //品牌列表

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    public List<ShopList> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    public List<BrandList> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<BrandList> brandlist) {
        this.brandlist = brandlist;
    }
}
