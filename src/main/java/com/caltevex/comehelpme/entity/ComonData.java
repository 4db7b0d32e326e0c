/*
 * Bundles a shop id, a user id, two flags and two strings into one Parcelable so they can be
 * passed together between Android components. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the six fields in exactly the same order. CREATOR is the
 * entry point Android uses to rebuild an instance.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公用的数据实体类，主要是用于传递数据使用
 */

public class ComonData implements Parcelable {
    private int myshopid;
    private int userid;
    private boolean flag;
    private boolean isorder;
    private String username;
    private String hxacount;

    public int getMyshopid() {
        return myshopid;
    }

    public void setMyshopid(int myshopid) {
        this.myshopid = myshopid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isorder() {
        return isorder;
    }

    public void setIsorder(boolean isorder) {
        this.isorder = isorder;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHxacount() {
        return hxacount;
    }

    public void setHxacount(String hxacount) {
        this.hxacount = hxacount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as one byte each, 1 for true and 0 for false. The constructor reads any
     * non-zero byte back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.myshopid);
        dest.writeInt(this.userid);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isorder ? (byte) 1 : (byte) 0);
        dest.writeString(this.username);
        dest.writeString(this.hxacount);
    }

    public ComonData() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A new field must be added at the
     * same position in both methods.
     */
    protected ComonData(Parcel in) {
        this.myshopid = in.readInt();
        this.userid = in.readInt();
        this.flag = in.readByte() != 0;
        this.isorder = in.readByte() != 0;
        this.username = in.readString();
        this.hxacount = in.readString();
    }

    public static final Creator<ComonData> CREATOR = new Creator<ComonData>() {
        @Override
        public ComonData createFromParcel(Parcel source) {
            return new ComonData(source);
        }

        @Override
        public ComonData[] newArray(int size) {
            return new ComonData[size];
        }
    };
}
