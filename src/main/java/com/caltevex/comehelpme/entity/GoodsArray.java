/*
 * Holds one goods entry entirely as Strings: ids, name, price, commission, image, sku values and
 * the isAirLines marker. Callers must parse any numbers themselves. It is Parcelable, so
 * writeToParcel and the private Parcel constructor, used only through CREATOR, must keep the same
 * field order.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsArray implements Parcelable {
    /**
     * Only isAirLines starts as an empty string, so a new instance returns "" rather than null
     * until a setter or unparcelling replaces it. Every other field here starts null.
     */
    private String skuvalues,isAirLines = "",commission,goodid,goodsnum,img,inventoryid,name,price,skuid;

    public String getIsAirLines() {
        return isAirLines;
    }

    public void setIsAirLines(String isAirLines) {
        this.isAirLines = isAirLines;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(String inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public static final Creator<GoodsArray> CREATOR = new Creator<GoodsArray>() {
        @Override
        public GoodsArray createFromParcel(Parcel in) {
            return new GoodsArray(in);
        }

        @Override
        public GoodsArray[] newArray(int size) {
            return new GoodsArray[size];
        }
    };

    public GoodsArray() {
    }

    /**
     * Private, so only CREATOR can build an instance from a Parcel. The reads mirror
     * writeToParcel, with isAirLines last on both sides. A null written there reads back as null,
     * replacing the empty-string default.
     */
    private GoodsArray(Parcel in) {
        skuvalues = in.readString();
        commission = in.readString();
        goodid = in.readString();
        goodsnum = in.readString();
        img = in.readString();
        inventoryid = in.readString();
        name = in.readString();
        price = in.readString();
        skuid = in.readString();
        isAirLines = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten strings in a fixed order that the constructor reads in the same sequence; any change
        // must be made on both sides at the same position.
        dest.writeString(skuvalues);
        dest.writeString(commission);
        dest.writeString(goodid);
        dest.writeString(goodsnum);
        dest.writeString(img);
        dest.writeString(inventoryid);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(skuid);
        dest.writeString(isAirLines);
    }
}
