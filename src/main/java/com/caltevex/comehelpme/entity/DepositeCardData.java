/*
 * Holds a status code, a balance, a real name and a list of DepositeMoneyCardData cards as one
 * Parcelable. The card list goes through the parcel using DepositeMoneyCardData's own CREATOR, so
 * each card is written and read by that class's methods in turn.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 追加保证金显示银行卡信息
 */

public class DepositeCardData implements Parcelable {

    /**
     * Boxed Integer so it can be null; writeValue and readValue keep that null across the parcel.
     */
    private Integer statuscode;
    private double balance;
    private String realName;//真实姓名
    private List<DepositeMoneyCardData> moneyBankCard;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public List<DepositeMoneyCardData> getMoneyBankCard() {
        return moneyBankCard;
    }

    public void setMoneyBankCard(List<DepositeMoneyCardData> moneyBankCard) {
        this.moneyBankCard = moneyBankCard;
    }

    public DepositeCardData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.statuscode);
        dest.writeDouble(this.balance);
        dest.writeString(this.realName);
        // writeTypedList writes no class names for the cards, so the reader must supply the
        // element CREATOR, as the constructor does. A null list comes back as null.
        dest.writeTypedList(this.moneyBankCard);
    }

    protected DepositeCardData(Parcel in) {
        this.statuscode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.balance = in.readDouble();
        this.realName = in.readString();
        this.moneyBankCard = in.createTypedArrayList(DepositeMoneyCardData.CREATOR);
    }

    public static final Creator<DepositeCardData> CREATOR = new Creator<DepositeCardData>() {
        @Override
        public DepositeCardData createFromParcel(Parcel source) {
            return new DepositeCardData(source);
        }

        @Override
        public DepositeCardData[] newArray(int size) {
            return new DepositeCardData[size];
        }
    };
}
