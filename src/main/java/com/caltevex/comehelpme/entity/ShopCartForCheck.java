/*
 * Carries two int flags from a cart-item check. An unset field reads 0, which is neither
 * documented value 1 nor -1, so callers should compare against those values exactly.
 */
package com.caltevex.comehelpme.entity;

/**
 * 该类是在查询购物车商品是否过期 是否关闭等返回截取的数据
 */
public class ShopCartForCheck {
    private int iscloseshop;//是否店铺关闭	店铺关闭：-1
    //店铺开启：1

    private int isflag; //是否商品下架 	未下架：1
    //已下架：-1

    public int getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(int iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }
}
