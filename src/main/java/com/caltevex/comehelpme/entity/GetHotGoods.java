/*
 * Base goods summary reused by other types: GetCollectionByGoods and GetMyShopNewGoods extend it
 * unchanged, and FindMeLoveBean.DataEntity adds status fields. It holds an id, name, price, image,
 * cost price, distance and logistics type, all plain fields with getters and setters.
 */
package com.caltevex.comehelpme.entity;

/**
 * 商品摘要 (商家热门商品; 收藏的商品、店铺新品同此)
 */
public class GetHotGoods {
    private int id;
    private String name;
    private double price;
    private String img;
    private double costprice;
    /**
     * gooddistance is a double with no unit fixed here, while GetNearUserInfo keeps its distance
     * as an int.
     */
    private double gooddistance;
    private int logisticstype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public double getGooddistance() {
        return gooddistance;
    }

    public void setGooddistance(double gooddistance) {
        this.gooddistance = gooddistance;
    }

    public int getLogisticstype() {
        return logisticstype;
    }

    public void setLogisticstype(int logisticstype) {
        this.logisticstype = logisticstype;
    }
}
