/*
 * Plain holder for one order: ids, order and payment numbers, buyer nickname and user ids, numeric
 * status and consumption type, price and freight, an account string and the list of goods. It has
 * only getters and setters and implements neither Parcelable nor Serializable, so values are read
 * and written field by field.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class GetBuyOrder {

    private int id;
    private String orderno;
    private int ruserid;
    private String nickname;
    /**
     * orderstatus and consumptiontype are bare ints with no meaning defined in this class. Callers
     * decide what each number stands for.
     */
    private int orderstatus;
    /**
     * Price and freight are kept as strings. Any arithmetic needs parsing first, and the caller
     * must handle a null or non-numeric value.
     */
    private String totalprice;
    private String totalfreight;
    private int consumptiontype;
    private int customeruserid;
    private int returngoodsid;
    private String payorderno;
    private String hxaccount;
    /**
     * The getter returns the stored list itself, so changes made through it affect this order.
     */
    private List<GoodsList> goodslist;

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getPayorderno() {
        return payorderno;
    }

    public void setPayorderno(String payorderno) {
        this.payorderno = payorderno;
    }

    public int getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(int customeruserid) {
        this.customeruserid = customeruserid;
    }

    public int getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(int returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getRuserid() {
        return ruserid;
    }

    public void setRuserid(int ruserid) {
        this.ruserid = ruserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTotalfreight() {
        return totalfreight;
    }

    public void setTotalfreight(String totalfreight) {
        this.totalfreight = totalfreight;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

}
