/*
 * Plain data holder with getters and setters and no other logic. It mixes primitive fields, which
 * read as 0 when unset, with boxed Integer and Double fields, which read as null. That difference
 * matters whenever a value is assigned into an int or double.
 */
package com.caltevex.comehelpme.entity;

/**
 * 退单->申诉信息
 */
public class GetRefund {
    private int returngoodsid;
    private String complaintsid;
    private int customeruserid;
    private String request;
    private String skuvalues;
    private String sku;
    private int commission;
    private String name;
    private String img;
    private String nickname;
    /**
     * price is a boxed Double, so it is null until set; assigning getPrice() to a double unboxes
     * it and throws NullPointerException when it is null.
     */
    private Double price;
    private int amount;
    private int freightprice;
    private long createtime;
    private int appealid;
    private int status;

    /**
     * type and orderlistid, like cstatus, userid and customeruserisvalid below, are boxed
     * Integers. null means no value was set, which is distinct from 0, and unboxing a null one
     * into an int throws NullPointerException.
     */
    private Integer type;
    private Integer orderlistid;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    private Integer cstatus;

    public Integer getCstatus() {
        return cstatus;
    }

    public void setCstatus(Integer cstatus) {
        this.cstatus = cstatus;
    }

    /**
     * userid is a nullable Integer, while customeruserid above is a primitive int that reads as 0
     * when unset; they are separate fields with separate accessors.
     */
    private Integer userid;

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    private Integer customeruserisvalid;

    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * getCommission and setCommission are split around the orderlistid accessors but read and
     * write the same int field.
     */
    public int getCommission() {
        return commission;
    }

    public Integer getOrderlistid() {
        return orderlistid;
    }

    public void setOrderlistid(Integer orderlistid) {
        this.orderlistid = orderlistid;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * freightprice is an int while price is a Double, so arithmetic combining them yields a double
     * once price is unboxed, and fails if price is null.
     */
    public int getFreightprice() {
        return freightprice;
    }

    public void setFreightprice(int freightprice) {
        this.freightprice = freightprice;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(int returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public int getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(int customeruserid) {
        this.customeruserid = customeruserid;
    }

    public String getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(String complaintsid) {
        this.complaintsid = complaintsid;
    }

    public int getAppealid() {
        return appealid;
    }

    public void setAppealid(int appealid) {
        this.appealid = appealid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
