/*
 * Holds one income or payment record as strings plus an int pay type, and passes it between
 * Android components as a Parcelable. Setters store values unchanged; only the two amount getters
 * transform their value, by parsing it with Double.parseDouble and passing the result through
 * CommonUtils.getDouble. writeToParcel and the Parcel constructor must handle the twelve fields in
 * the same order, because a Parcel carries no field names.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltevex.comehelpme.utils.CommonUtils;

public class IncomeItem  implements Parcelable {

    // 账户余额
    private String szxBalance;
    // 支付日期
    private String szxDatetime;
    // 支付金额
    private String szxMoney;
    // 支付人
    private String szxName;
    // 交易单号
    private String szxPayOrder;
    // 商家id
    private String szxMerchantsId;
    // 支付订单
    private String szxOrderId;
    // 支付类型
    private int szxPayType;
    /**
     * These four fields have no doc comment; they are stored as given, and of them only
     * szxTrademoney is converted on read, by getSzxTrademoney.
     */
    private String szxRemark;
    private String szxTime;
    private String szxPaySjNumber;
    private String szxTrademoney;

    public String getSzxBalance() {
        return szxBalance;
    }

    public void setSzxBalance(String szxBalance) {
        this.szxBalance = szxBalance;
    }

    public String getSzxDatetime() {
        return szxDatetime;
    }

    public void setSzxDatetime(String szxDatetime) {
        this.szxDatetime = szxDatetime;
    }

    public String getSzxMoney() {
        // The stored string must be a decimal number such as "12.5": Double.parseDouble throws
        // NullPointerException when the field was never set and NumberFormatException for other
        // text. The raw string, not this converted value, is what writeToParcel sends.
        return CommonUtils.getDouble(Double.parseDouble(szxMoney)).toString();
    }

    public void setSzxMoney(String szxMoney) {
        this.szxMoney = szxMoney;
    }

    public String getSzxName() {
        return szxName;
    }

    public void setSzxName(String szxName) {
        this.szxName = szxName;
    }

    public String getSzxPayOrder() {
        return szxPayOrder;
    }

    public void setSzxPayOrder(String szxPayOrder) {
        this.szxPayOrder = szxPayOrder;
    }

    public String getSzxPaySjNumber() {
        return szxPaySjNumber;
    }

    public void setSzxPaySjNumber(String szxPaySjNumber) {
        this.szxPaySjNumber = szxPaySjNumber;
    }

    public String getSzxMerchantsId() {
        return szxMerchantsId;
    }

    public void setSzxMerchantsId(String szxMerchantsId) {
        this.szxMerchantsId = szxMerchantsId;
    }

    public String getSzxOrderId() {
        return szxOrderId;
    }

    public void setSzxOrderId(String szxOrderId) {
        this.szxOrderId = szxOrderId;
    }

    public int getSzxPayType() {
        return szxPayType;
    }

    public void setSzxPayType(int szxPayType) {
        this.szxPayType = szxPayType;
    }

    public String getSzxRemark() {
        return szxRemark;
    }

    public void setSzxRemark(String szxRemark) {
        this.szxRemark = szxRemark;
    }

    public String getSzxTime() {
        return szxTime;
    }

    public void setSzxTime(String szxTime) {
        this.szxTime = szxTime;
    }

    public String getSzxTrademoney() {
        // Follows the same parse-and-convert path as getSzxMoney, so szxTrademoney must already
        // hold a numeric string when this is called.
        return CommonUtils.getDouble(Double.parseDouble(szxTrademoney)).toString();
    }

    public void setSzxTrademoney(String szxTrademoney) {
        this.szxTrademoney = szxTrademoney;
    }

    public IncomeItem() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads back in exactly this
        // sequence, with szxPayType as the only int, in eighth position. A new field must be added
        // at the same position in both methods.
        dest.writeString(this.szxBalance);
        dest.writeString(this.szxDatetime);
        dest.writeString(this.szxMoney);
        dest.writeString(this.szxName);
        dest.writeString(this.szxPayOrder);
        dest.writeString(this.szxMerchantsId);
        dest.writeString(this.szxOrderId);
        dest.writeInt(this.szxPayType);
        dest.writeString(this.szxRemark);
        dest.writeString(this.szxTime);
        dest.writeString(this.szxPaySjNumber);
        dest.writeString(this.szxTrademoney);
    }

    /**
     * Protected, so code outside the package and its subclasses rebuilds instances through CREATOR
     * rather than calling this directly.
     */
    protected IncomeItem(Parcel in) {
        this.szxBalance = in.readString();
        this.szxDatetime = in.readString();
        this.szxMoney = in.readString();
        this.szxName = in.readString();
        this.szxPayOrder = in.readString();
        this.szxMerchantsId = in.readString();
        this.szxOrderId = in.readString();
        this.szxPayType = in.readInt();
        this.szxRemark = in.readString();
        this.szxTime = in.readString();
        this.szxPaySjNumber = in.readString();
        this.szxTrademoney = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild IncomeItem objects and arrays when
     * they are unparceled.
     */
    public static final Creator<IncomeItem> CREATOR = new Creator<IncomeItem>() {
        @Override
        public IncomeItem createFromParcel(Parcel source) {
            return new IncomeItem(source);
        }

        @Override
        public IncomeItem[] newArray(int size) {
            return new IncomeItem[size];
        }
    };
}
