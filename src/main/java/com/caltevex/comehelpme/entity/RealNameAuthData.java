/*
 * Carries a status code and four text values and makes them Parcelable so they can be passed
 * between Android components. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR is the entry point Android uses to
 * reach that constructor.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RealNameAuthData implements Parcelable {
    /**
     * A primitive int, so an instance built with the no-argument constructor reports 0 until
     * setStatuscode is called.
     */
    private int statuscode;  /*实名认证状态*/
    private String szxRealName; /*名字*/
    private String szxIdentity;/*证件类型*/
    private String szxIdentityFront; /*正面*/
    private String szxIdentityBack;/*反面*/

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getSzxRealName() {
        return szxRealName;
    }

    public void setSzxRealName(String szxRealName) {
        this.szxRealName = szxRealName;
    }

    public String getSzxIdentity() {
        return szxIdentity;
    }

    public void setSzxIdentity(String szxIdentity) {
        this.szxIdentity = szxIdentity;
    }

    public String getSzxIdentityFront() {
        return szxIdentityFront;
    }

    public void setSzxIdentityFront(String szxIdentityFront) {
        this.szxIdentityFront = szxIdentityFront;
    }

    public String getSzxIdentityBack() {
        return szxIdentityBack;
    }

    public void setSzxIdentityBack(String szxIdentityBack) {
        this.szxIdentityBack = szxIdentityBack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statuscode);
        dest.writeString(this.szxRealName);
        dest.writeString(this.szxIdentity);
        dest.writeString(this.szxIdentityFront);
        dest.writeString(this.szxIdentityBack);
    }

    /**
     * Declared explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument one.
     */
    public RealNameAuthData() {
    }

    protected RealNameAuthData(Parcel in) {
        this.statuscode = in.readInt();
        this.szxRealName = in.readString();
        this.szxIdentity = in.readString();
        this.szxIdentityFront = in.readString();
        this.szxIdentityBack = in.readString();
    }

    public static final Parcelable.Creator<RealNameAuthData> CREATOR = new Parcelable.Creator<RealNameAuthData>() {
        @Override
        public RealNameAuthData createFromParcel(Parcel source) {
            return new RealNameAuthData(source);
        }

        @Override
        public RealNameAuthData[] newArray(int size) {
            return new RealNameAuthData[size];
        }
    };
}
