/*
 * Holds the details gathered when opening a wallet as plain strings: card number, card name and
 * type, holder name, ID, login password and pay password. It passes them between components as a
 * Parcelable. Setters and getters do nothing beyond storing and returning one field.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenWallet implements Parcelable {
    private String bankCard;
    private String name;
    private String ID;
    /**
     * loginpwd and paypwd are stored as given and written into the Parcel like the other fields.
     */
    private String loginpwd;
    private String paypwd;
    private String bankCardName;
    private String bankCardType;

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getName() {
        return name;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public String getID() {
        return ID;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public OpenWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings in declaration order; the private Parcel constructor must read them back
        // in this same sequence, or values land in the wrong fields.
        dest.writeString(this.bankCard);
        dest.writeString(this.name);
        dest.writeString(this.ID);
        dest.writeString(this.loginpwd);
        dest.writeString(this.paypwd);
        dest.writeString(this.bankCardName);
        dest.writeString(this.bankCardType);
    }

    /**
     * Private, so the only path from a Parcel to an OpenWallet is CREATOR.
     */
    private OpenWallet(Parcel in) {
        this.bankCard = in.readString();
        this.name = in.readString();
        this.ID = in.readString();
        this.loginpwd = in.readString();
        this.paypwd = in.readString();
        this.bankCardName = in.readString();
        this.bankCardType = in.readString();
    }

    /**
     * Android reads this static field to rebuild OpenWallet objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OpenWallet> CREATOR = new Parcelable.Creator<OpenWallet>() {
        @Override
        public OpenWallet createFromParcel(Parcel source) {
            return new OpenWallet(source);
        }

        @Override
        public OpenWallet[] newArray(int size) {
            return new OpenWallet[size];
        }
    };
}
