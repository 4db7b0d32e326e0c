/*
 * Collects the form data for opening quick pay and carries it between screens as a Parcelable. The
 * data is the cardholder's name, card number, ID number, card type and name, validity, bound phone
 * number and two verification codes. Values are stored as entered, with no validation or
 * formatting. The nine strings go into the Parcel in declaration order, and the private Parcel
 * constructor reads them back in that order.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenQuiclyPay implements Parcelable{

    //姓名
    private String name;
    //银行卡
    private String bankCard;
    //身份证
    private String IdCard;
    //银行卡类型
    private String BankCardType;
    //银行卡名称
    private String bankCardName;
    //手机验证码
    private String salfeNumber;
    //银行卡有效期
    private String validity;
    //银行卡绑定手机号
    private String phoneNumber;
    //银行卡验证码
    private String validateNumber;

    /**
     * Per the field comments, salfeNumber holds the phone verification code and validateNumber the
     * card one; both are strings, so leading zeros are kept.
     */
    public String getSalfeNumber() {
        return salfeNumber;
    }

    public void setSalfeNumber(String salfeNumber) {
        this.salfeNumber = salfeNumber;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getIdCard() {
        return IdCard;
    }

    /**
     * IdCard and BankCardType start with a capital while the parameters do not, so these setters
     * assign without "this." and nothing is shadowed.
     */
    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getBankCardType() {
        return BankCardType;
    }

    public void setBankCardType(String bankCardType) {
        BankCardType = bankCardType;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getValidateNumber() {
        return validateNumber;
    }

    public void setValidateNumber(String validateNumber) {
        this.validateNumber = validateNumber;
    }

    public OpenQuiclyPay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read at the same position in the
        // Parcel constructor, or every later field shifts.
        dest.writeString(this.name);
        dest.writeString(this.bankCard);
        dest.writeString(this.IdCard);
        dest.writeString(this.BankCardType);
        dest.writeString(this.bankCardName);
        dest.writeString(this.salfeNumber);
        dest.writeString(this.validity);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.validateNumber);
    }

    /**
     * Private, so instances built from a Parcel can only come through CREATOR.
     */
    private OpenQuiclyPay(Parcel in) {
        this.name = in.readString();
        this.bankCard = in.readString();
        this.IdCard = in.readString();
        this.BankCardType = in.readString();
        this.bankCardName = in.readString();
        this.salfeNumber = in.readString();
        this.validity = in.readString();
        this.phoneNumber = in.readString();
        this.validateNumber = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling OpenQuiclyPay objects.
     */
    public static final Creator<OpenQuiclyPay> CREATOR = new Creator<OpenQuiclyPay>() {
        @Override
        public OpenQuiclyPay createFromParcel(Parcel source) {
            return new OpenQuiclyPay(source);
        }

        @Override
        public OpenQuiclyPay[] newArray(int size) {
            return new OpenQuiclyPay[size];
        }
    };
}
