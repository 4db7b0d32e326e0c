/*
 * Plain holder for a payment record with seven string fields. Unlike IncomeItem, szxPayType is a
 * string and getSzxTrademoney returns the stored text without parsing, so it never throws on a
 * missing or non-numeric amount. It is also not Parcelable.
 */
package com.caltevex.comehelpme.entity;

public class PayMentsItem {

    private String szxBalance;
    private String szxMerchantsId;
    private String szxOrderId;
    private String szxPayType;
    private String szxRemark;
    private String szxTime;
    private String szxTrademoney;

    public String getSzxBalance() {
        return szxBalance;
    }

    public void setSzxBalance(String szxBalance) {
        this.szxBalance = szxBalance;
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

    public String getSzxPayType() {
        return szxPayType;
    }

    public void setSzxPayType(String szxPayType) {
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

    /**
     * Returns the raw value, which is null if never set; callers that need a number must parse it
     * themselves.
     */
    public String getSzxTrademoney() {
        return szxTrademoney;
    }

    public void setSzxTrademoney(String szxTrademoney) {
        this.szxTrademoney = szxTrademoney;
    }
}
