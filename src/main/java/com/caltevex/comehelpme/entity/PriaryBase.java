/*
 * Holds six text fields of one record exactly as callers set them and returns five of them
 * unchanged; the money field is instead parsed and reformatted on every read.
 */
package com.caltevex.comehelpme.entity;

import com.caltevex.comehelpme.utils.CommonUtils;

public class PriaryBase {
    private String szxProductNumber; //产品编号
    private String szxProduct; //产品名称
    private String szxMoney; //支出金额
    private String szxSellerNumber; //卖家编号
    private String szxPayNumber; //支付编号
    private String szxConfirmTime; //支出确认

    public String getSzxConfirmTime() {
        return szxConfirmTime;
    }

    public void setSzxConfirmTime(String szxConfirmTime) {
        this.szxConfirmTime = szxConfirmTime;
    }

    /**
     * Parses the stored text with Double.parseDouble and passes the double to
     * CommonUtils.getDouble, so a null value throws NullPointerException and text such as "abc"
     * throws NumberFormatException here, not in the setter.
     */
    public String getSzxMoney() {
        return CommonUtils.getDouble(Double.parseDouble(szxMoney));
    }

    /**
     * Stores the raw text without checking it; a bad value only shows up when getSzxMoney parses
     * it.
     */
    public void setSzxMoney(String szxMoney) {
        this.szxMoney = szxMoney;
    }

    public String getSzxPayNumber() {
        return szxPayNumber;
    }

    public void setSzxPayNumber(String szxPayNumber) {
        this.szxPayNumber = szxPayNumber;
    }

    public String getSzxProduct() {
        return szxProduct;
    }

    public void setSzxProduct(String szxProduct) {
        this.szxProduct = szxProduct;
    }

    public String getSzxProductNumber() {
        return szxProductNumber;
    }

    public void setSzxProductNumber(String szxProductNumber) {
        this.szxProductNumber = szxProductNumber;
    }

    public String getSzxSellerNumber() {
        return szxSellerNumber;
    }

    public void setSzxSellerNumber(String szxSellerNumber) {
        this.szxSellerNumber = szxSellerNumber;
    }
}
