/*
 * Holds one order goods line: quantity, an hxacount value, the return id and state, consumption
 * type, order number and state, commission, goods and inventory ids, status text, image, name,
 * price, type, distribution mode, SKU text and a returnmoney amount. All members are plain
 * get/set, and unlike ChatOrderCardData, it is neither Parcelable nor Serializable. Its 19 fields
 * have the same names and types as the first 19 declared in ChatOrderCardData.
 */
package com.caltevex.comehelpme.entity;

public class ChatOrderDataList {

    /**
     * goodsnum : 1
     * size : 0
     * returnid :
     * consumptiontype : 20
     * orderno : DD1611130297
     * orderstate : 待支付
     * returnstate : 0
     * commission : 0
     * goodsid : 1410
     * inventoryid : 795
     * status : 待支付
     * img : 1468460992234.jpg
     * name : 商品A004
     * price : 0.01
     * type : 1
     * DistributionMode : 1
     * skuValues : 白逼人
     */

    private int goodsnum;
    private int size;
    private String hxacount;
    /**
     * A boxed Integer that is null when absent; the sample shows returnid empty.
     */
    private Integer returnid;
    private int consumptiontype;
    private String orderno;
    private String orderstate;
    private String returnstate;
    /**
     * commission, price and returnmoney are boxed Double and may be null; unboxing one of them
     * when it is null throws NullPointerException.
     */
    private Double commission;
    private int goodsid;
    private int inventoryid;
    private String status;
    private String img;
    private String name;
    private Double price;
    /**
     * type and DistributionMode are ints, both 1 in the sample, and no code here gives them a
     * meaning.
     */
    private int type;
    private int DistributionMode;
    private String skuValues;
    /**
     * Reached only through getReturnMoney and setReturnMoney, whose capital M differs from the
     * field name.
     */
    private Double returnmoney;

    /**
     * This is an int, so an absent goodsnum reads as 0.
     */
    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getHxacount() {
        return hxacount;
    }

    public void setHxacount(String hxacount) {
        this.hxacount = hxacount;
    }

    public Integer getReturnid() {
        return returnid;
    }

    public void setReturnid(Integer returnid) {
        this.returnid = returnid;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDistributionMode() {
        return DistributionMode;
    }

    /**
     * The parameter differs from the field only in case, so the assignment targets the field
     * without this.
     */
    public void setDistributionMode(int distributionMode) {
        DistributionMode = distributionMode;
    }

    public String getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(String skuValues) {
        this.skuValues = skuValues;
    }

    /**
     * Returns null when no value has been set.
     */
    public Double getReturnMoney() {
        return returnmoney;
    }

    public void setReturnMoney(Double returnMoney) {
        this.returnmoney = returnMoney;
    }
}
