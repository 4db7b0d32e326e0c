/*
 * Groups four lists and makes the object Parcelable, but only the classify list passes through the
 * parcel. The brand, shop and goods lists are held in memory only and are never written.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopMainData implements Parcelable {
    private List<BrandList> brandlist;
    private List<ShopList> shoplist;
    private List<GoodsList> goodslist;
    private List<TopClassifyData> topClassifyDataList;

    public List<BrandList> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<BrandList> brandlist) {
        this.brandlist = brandlist;
    }

    public List<ShopList> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    public List<TopClassifyData> getTopClassifyDataList() {
        return topClassifyDataList;
    }

    public void setTopClassifyDataList(List<TopClassifyData> topClassifyDataList) {
        this.topClassifyDataList = topClassifyDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then each TopClassifyData through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.topClassifyDataList);
    }

    public TopMainData() {
    }

    protected TopMainData(Parcel in) {
        // An instance rebuilt by CREATOR has brandlist, shoplist and goodslist null, since nothing
        // was written for them. Code that reads them after a parcel round trip has to handle null.
        this.topClassifyDataList = in.createTypedArrayList(TopClassifyData.CREATOR);
    }

    public static final Parcelable.Creator<TopMainData> CREATOR = new Parcelable.Creator<TopMainData>() {
        @Override
        public TopMainData createFromParcel(Parcel source) {
            return new TopMainData(source);
        }

        @Override
        public TopMainData[] newArray(int size) {
            return new TopMainData[size];
        }
    };
}
