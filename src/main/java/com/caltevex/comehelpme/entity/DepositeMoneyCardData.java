/*
 * Carries four strings about one bank card (card type, last-four value, bank name and real name)
 * as a Parcelable, so a list of them can ride inside DepositeCardData. Every field is written with
 * writeString, so null values survive the round trip.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 追加保证金显示里面的银行卡信息
 */


public class DepositeMoneyCardData implements Parcelable {

    private String prisBankCardType;
    private String prisBankLastFour;
    private String prisBankName;
    private String realName;//真实姓名

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPrisBankCardType() {
        return prisBankCardType;
    }

    public void setPrisBankCardType(String prisBankCardType) {
        this.prisBankCardType = prisBankCardType;
    }

    public String getPrisBankLastFour() {
        return prisBankLastFour;
    }

    public void setPrisBankLastFour(String prisBankLastFour) {
        this.prisBankLastFour = prisBankLastFour;
    }

    public String getPrisBankName() {
        return prisBankName;
    }

    public void setPrisBankName(String prisBankName) {
        this.prisBankName = prisBankName;
    }

    public DepositeMoneyCardData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. The Parcel constructor reads the same four strings in the
     * same sequence, and swapping two of them in only one place would silently move values into
     * the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prisBankCardType);
        dest.writeString(this.prisBankLastFour);
        dest.writeString(this.prisBankName);
        dest.writeString(this.realName);
    }

    protected DepositeMoneyCardData(Parcel in) {
        this.prisBankCardType = in.readString();
        this.prisBankLastFour = in.readString();
        this.prisBankName = in.readString();
        this.realName = in.readString();
    }

    /**
     * DepositeCardData's createTypedArrayList uses this to rebuild each card in its list, so it
     * must stay public and static.
     */
    public static final Creator<DepositeMoneyCardData> CREATOR = new Creator<DepositeMoneyCardData>() {
        @Override
        public DepositeMoneyCardData createFromParcel(Parcel source) {
            return new DepositeMoneyCardData(source);
        }

        @Override
        public DepositeMoneyCardData[] newArray(int size) {
            return new DepositeMoneyCardData[size];
        }
    };
}
