/*
 * Plain holder for a shop's notice text, closed flag and sign setting, with getters and setters
 * that store values unchecked. Unlike the Parcelable entities above, it has no parcel code.
 */
package com.caltevex.comehelpme.entity;

public class GetMyShopSetInfo {
    private String shopnotice;
    private int iscloseshop;
    private String shopsignset;

    public String getShopnotice() {
        return shopnotice;
    }

    public void setShopnotice(String shopnotice) {
        this.shopnotice = shopnotice;
    }

    public int getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(int iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public String getShopsignset() {
        return shopsignset;
    }

    public void setShopsignset(String shopsignset) {
        this.shopsignset = shopsignset;
    }
}
