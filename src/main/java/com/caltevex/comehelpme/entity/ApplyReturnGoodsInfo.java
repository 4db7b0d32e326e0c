/*
 * Carries an order's goods and their after-sales service details between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle all fourteen fields in one fixed
 * order. The two must change together, because a Parcel holds values with no field names. The five
 * Integer ids go through writeValue and readValue so that null survives the trip; the other fields
 * use typed calls.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请售后的商品及售后服务信息
 */
public class ApplyReturnGoodsInfo implements Parcelable {
    private String orderno;
    /**
     * Integer rather than int, so an unset id stays null instead of 0. The same holds for the four
     * Integer fields below.
     */
    private Integer ruserid;
    private Integer goodsid;
    private Integer shopid;
    private Integer inventoryid;
    private Integer serviceguarantee;
    private int custervice;
    private String custervicetel;
    private String custerviceadd;
    /**
     * A long; it is written with writeLong and read back with readLong.
     */
    private long custervicetime;
    private String name;
    private String img;
    private int amount;
    private int consumptiontype;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public Integer getRuserid() {
        return ruserid;
    }

    public void setRuserid(Integer ruserid) {
        this.ruserid = ruserid;
    }

    public Integer getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(Integer goodsid) {
        this.goodsid = goodsid;
    }

    public Integer getShopid() {
        return shopid;
    }

    public void setShopid(Integer shopid) {
        this.shopid = shopid;
    }

    public Integer getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(Integer inventoryid) {
        this.inventoryid = inventoryid;
    }

    public Integer getServiceguarantee() {
        return serviceguarantee;
    }

    public void setServiceguarantee(Integer serviceguarantee) {
        this.serviceguarantee = serviceguarantee;
    }

    public int getCustervice() {
        return custervice;
    }

    public void setCustervice(int custervice) {
        this.custervice = custervice;
    }

    public String getCustervicetel() {
        return custervicetel;
    }

    public void setCustervicetel(String custervicetel) {
        this.custervicetel = custervicetel;
    }

    public String getCusterviceadd() {
        return custerviceadd;
    }

    public void setCusterviceadd(String custerviceadd) {
        this.custerviceadd = custerviceadd;
    }

    public long getCustervicetime() {
        return custervicetime;
    }

    public void setCustervicetime(long custervicetime) {
        this.custervicetime = custervicetime;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    /**
     * Creates an empty object whose fields are then filled through the setters.
     */
    public ApplyReturnGoodsInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. If the two orders differ, the values land
     * in the wrong fields, or a cast fails when a slot holds another type.
     */
    protected ApplyReturnGoodsInfo(Parcel in) {
        orderno = in.readString();
        // readValue returns what writeValue tagged: an Integer, or null for a null id.
        ruserid = (Integer) in.readValue(getClass().getClassLoader());
        goodsid = (Integer) in.readValue(getClass().getClassLoader());
        shopid = (Integer) in.readValue(getClass().getClassLoader());
        inventoryid = (Integer) in.readValue(getClass().getClassLoader());
        serviceguarantee = (Integer) in.readValue(getClass().getClassLoader());
        // A primitive int needs readInt; if this slot were read with readValue, the stream would
        // fall out of step.
        custervice = in.readInt();
        custervicetel = in.readString();
        custerviceadd = in.readString();
        custervicetime = in.readLong();
        name = in.readString();
        img = in.readString();
        amount = in.readInt();
        consumptiontype = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderno);
        // writeValue writes a type tag before the value, so a null shopid is read back as null
        // rather than 0.
        dest.writeValue(ruserid);
        dest.writeValue(goodsid);
        dest.writeValue(shopid);
        dest.writeValue(inventoryid);
        dest.writeValue(serviceguarantee);
        // Typed writes from here on must match the typed reads in the constructor one for one.
        dest.writeInt(custervice);
        dest.writeString(custervicetel);
        dest.writeString(custerviceadd);
        dest.writeLong(custervicetime);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeInt(amount);
        dest.writeInt(consumptiontype);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild objects. newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<ApplyReturnGoodsInfo> CREATOR = new Creator<ApplyReturnGoodsInfo>() {
        @Override
        public ApplyReturnGoodsInfo createFromParcel(Parcel source) {
            return new ApplyReturnGoodsInfo(source);
        }

        @Override
        public ApplyReturnGoodsInfo[] newArray(int size) {
            return new ApplyReturnGoodsInfo[size];
        }
    };
}
