/*
 * Subclass of GoodsList with its own CREATOR so parcels rebuild as GoodsData; all parcelled fields
 * come from the superclass.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;

/**
 * 下单时在商品页间传递的商品
 */
public class GoodsData extends GoodsList {
    /**
     * Parses the text with Integer.parseInt, e.g. "12" stores 12; null or non-numeric text throws
     * NumberFormatException.
     */
    public void setInventoryid(String inventoryid) {
        setInventoryid(Integer.parseInt(inventoryid));
    }

    public GoodsData() {
    }

    protected GoodsData(Parcel in) {
        super(in);
    }

    public static final Creator<GoodsData> CREATOR = new Creator<GoodsData>() {
        @Override
        public GoodsData createFromParcel(Parcel source) {
            return new GoodsData(source);
        }

        @Override
        public GoodsData[] newArray(int size) {
            return new GoodsData[size];
        }
    };
}
