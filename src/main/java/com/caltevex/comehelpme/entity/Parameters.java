/*
 * Carries a single shop id; shopid reads 0 when never set.
 */
package com.caltevex.comehelpme.entity;

/**
 * 扫码参数
 */
public class Parameters {
    private int shopid;

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }
}
