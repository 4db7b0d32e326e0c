/*
 * Plain bean for one SKU of a goods item: stock, inventory and goods ids, SKU text, a double price
 * and string amounts. The getters and setters store values unchecked, and the class has no parcel
 * code.
 */
package com.caltevex.comehelpme.entity;

public class GetGoodsInfoBySku {
    /**
     * Stock is a plain int, and the setter accepts any value, including zero or negatives.
     */
    private int tamount;//库存
    private int inventoryid;//库存id
    private int goodsid;
    private String sku;
    private String skuvalues;
    /**
     * Price is a double here, while realmoney and commission are Strings; nothing in the class
     * converts between them or compares them.
     */
    private double price;
    private String realmoney;//实付
    private String commission;//佣金
    private String img;

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTamount() {
        return tamount;
    }

    public void setTamount(int tamount) {
        this.tamount = tamount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
