/*
 * Carries one bank card's type, last four digits, bank name, a prisQuickNumerical value, a phone
 * number and a real name. It implements Parcelable so it can be passed between Android components.
 * writeToParcel writes the six strings in one fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardList implements Parcelable{

    /**
     * prisBankCardType : 储蓄卡
     * prisBankLastFour : 6878
     * prisBankName : 民生银行
     * prisQuickNumerical : 3456
     */

    private String prisBankCardType;
    private String prisBankLastFour;
    private String prisBankName;
    private String prisQuickNumerical;
    private String prisPhoneNum;
    private String prisRealName;

    public String getPrisPhoneNum() {
        return prisPhoneNum;
    }

    public void setPrisPhoneNum(String prisPhoneNum) {
        this.prisPhoneNum = prisPhoneNum;
    }

    public String getPrisRealName() {
        return prisRealName;
    }

    public void setPrisRealName(String prisRealName) {
        this.prisRealName = prisRealName;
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

    public String getPrisQuickNumerical() {
        return prisQuickNumerical;
    }

    public void setPrisQuickNumerical(String prisQuickNumerical) {
        this.prisQuickNumerical = prisQuickNumerical;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    // 1. 实现writeToParcel方法，该方法将类的数据写入外部提供的Parcel中
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor exactly. If two lines were
        // swapped, the receiving side would silently get, say, the bank name in the last-four
        // field.
        dest.writeString(prisBankCardType);
        dest.writeString(prisBankLastFour);
        dest.writeString(prisBankName);
        dest.writeString(prisQuickNumerical);
        dest.writeString(prisPhoneNum);
        dest.writeString(prisRealName);
    }

    // 2. 要求 Class必须实现Parcelable.Creator接口
    public static final Creator<BankCardList> CREATOR = new
            Parcelable.Creator<BankCardList>() {
                @Override
                public BankCardList createFromParcel(Parcel in) {
                    // Delegates to the private constructor, which is the only path from a Parcel
                    // to an instance.
                    return new BankCardList(in);
                }
                @Override
                public BankCardList[] newArray(int size) {
                    // Returns an array of nulls of the requested length.
                    return new BankCardList[size];
                }
            };
    /**
     * Private, so only CREATOR rebuilds an instance from a Parcel. readString returns null where
     * null was written, so unset fields come through the round trip as null.
     */
    private BankCardList(Parcel in){
        this.prisBankCardType = in.readString();
        this.prisBankLastFour = in.readString();
        this.prisBankName = in.readString();
        this.prisQuickNumerical = in.readString();
        this.prisPhoneNum = in.readString();
        this.prisRealName = in.readString();
    }
    /**
     * Public no-argument constructor for ordinary creation; all six fields start as null.
     */
    public BankCardList() {
        super();
    }


}
