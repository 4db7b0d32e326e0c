/*
 * Wraps a list of MakeOrderData so a set of orders can be parcelled as one object. writeTypedList
 * writes the list size and then each element through its own writeToParcel, and
 * createTypedArrayList rebuilds a new list with MakeOrderData.CREATOR, so that type must stay
 * Parcelable; a null list is written as a null marker and read back as null.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 待支付订单
 */
public class MakeOrder implements Parcelable {
    private List<MakeOrderData> orderDataList;

    public List<MakeOrderData> getOrderDataList() {
        return orderDataList;
    }

    public void setOrderDataList(List<MakeOrderData> orderDataList) {
        this.orderDataList = orderDataList;
    }

    public MakeOrder() {
    }

    protected MakeOrder(Parcel in) {
        orderDataList = in.createTypedArrayList(MakeOrderData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(orderDataList);
    }

    public static final Creator<MakeOrder> CREATOR = new Creator<MakeOrder>() {
        @Override
        public MakeOrder createFromParcel(Parcel source) {
            return new MakeOrder(source);
        }

        @Override
        public MakeOrder[] newArray(int size) {
            return new MakeOrder[size];
        }
    };
}
