/*
 * Describes one withdrawal record (amount, bank information, tail number, start and end times,
 * state, card kind and failure message) and passes it around as a Parcelable.
 * DepositeRecordMainData carries a list of these records, and unparceling that list relies on this
 * class's CREATOR to rebuild each item.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 追加保证金提现记录数据实体类
 */

public class DepositeRecodeData implements Parcelable {
    private String szxFailMsg;//失败原因
    private String szxBankinformation;//提现银行卡信息
    private String szxBanktailno;//提现银行卡的尾号
    /**
     * The amount is kept as a double, so a value like 0.1 is stored as the nearest binary
     * fraction.
     */
    private double szxMoney;//提现金额
    private String szxPresentendtime;//提现结束时间
    private String szxPresentstarttime;//提现申请时间
    /**
     * Boxed Integer, so a missing state stays null instead of reading as 0, which the comment
     * above defines as waiting for review.
     */
    private Integer szxPresentstate;//提现状态 0等待审核  1已提现  2提现失败
    private String szxType;//提现银行卡种类   1: 支付宝   2：其他银行卡

    public String getSzxFailMsg() {
        return szxFailMsg;
    }

    public void setSzxFailMsg(String szxFailMsg) {
        this.szxFailMsg = szxFailMsg;
    }

    public String getSzxBankinformation() {
        return szxBankinformation;
    }

    public void setSzxBankinformation(String szxBankinformation) {
        this.szxBankinformation = szxBankinformation;
    }

    public String getSzxBanktailno() {
        return szxBanktailno;
    }

    public void setSzxBanktailno(String szxBanktailno) {
        this.szxBanktailno = szxBanktailno;
    }

    public double getSzxMoney() {
        return szxMoney;
    }

    public void setSzxMoney(double szxMoney) {
        this.szxMoney = szxMoney;
    }

    public String getSzxPresentendtime() {
        return szxPresentendtime;
    }

    public void setSzxPresentendtime(String szxPresentendtime) {
        this.szxPresentendtime = szxPresentendtime;
    }

    public String getSzxPresentstarttime() {
        return szxPresentstarttime;
    }

    public void setSzxPresentstarttime(String szxPresentstarttime) {
        this.szxPresentstarttime = szxPresentstarttime;
    }

    public Integer getSzxPresentstate() {
        return szxPresentstate;
    }

    public void setSzxPresentstate(Integer szxPresentstate) {
        this.szxPresentstate = szxPresentstate;
    }

    public String getSzxType() {
        return szxType;
    }

    public void setSzxType(String szxType) {
        this.szxType = szxType;
    }

    public DepositeRecodeData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order differs from the declaration order: szxFailMsg is declared first but
     * written last. Only this sequence and the Parcel constructor's have to match, so a new field
     * must be added at the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.szxBankinformation);
        dest.writeString(this.szxBanktailno);
        dest.writeDouble(this.szxMoney);
        dest.writeString(this.szxPresentendtime);
        dest.writeString(this.szxPresentstarttime);
        dest.writeValue(this.szxPresentstate);
        dest.writeString(this.szxType);
        dest.writeString(this.szxFailMsg);
    }

    protected DepositeRecodeData(Parcel in) {
        this.szxBankinformation = in.readString();
        this.szxBanktailno = in.readString();
        this.szxMoney = in.readDouble();
        this.szxPresentendtime = in.readString();
        this.szxPresentstarttime = in.readString();
        // readValue returns whatever writeValue stored, including null, and the cast to Integer
        // does not unbox it.
        this.szxPresentstate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.szxType = in.readString();
        this.szxFailMsg = in.readString();
    }

    /**
     * Looked up by name when records are read back out of a list, so the field name and the static
     * modifier are required.
     */
    public static final Creator<DepositeRecodeData> CREATOR = new Creator<DepositeRecodeData>() {
        @Override
        public DepositeRecodeData createFromParcel(Parcel source) {
            return new DepositeRecodeData(source);
        }

        @Override
        public DepositeRecodeData[] newArray(int size) {
            return new DepositeRecodeData[size];
        }
    };
}
