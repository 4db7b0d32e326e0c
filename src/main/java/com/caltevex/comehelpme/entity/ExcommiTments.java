/*
 * Pairs an integer id with a name string as a Parcelable. writeToParcel sends the int and then the
 * string, and the Parcel constructor reads them back in that same order.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 承诺返回数据实体
 */
public class ExcommiTments implements Parcelable {
    /**
     * Primitive int, so an absent value is 0 rather than null, both before and after parceling.
     */
    private int platbasevalueid;
    private String basename;

    public int getPlatbasevalueid() {
        return platbasevalueid;
    }

    public void setPlatbasevalueid(int platbasevalueid) {
        this.platbasevalueid = platbasevalueid;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.platbasevalueid);
        dest.writeString(this.basename);
    }

    public ExcommiTments() {
    }

    protected ExcommiTments(Parcel in) {
        this.platbasevalueid = in.readInt();
        this.basename = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. This is the only route for code
     * outside this package and its subclasses to create one from a Parcel.
     */
    public static final Creator<ExcommiTments> CREATOR = new Creator<ExcommiTments>() {
        @Override
        public ExcommiTments createFromParcel(Parcel source) {
            return new ExcommiTments(source);
        }

        @Override
        public ExcommiTments[] newArray(int size) {
            return new ExcommiTments[size];
        }
    };
}
