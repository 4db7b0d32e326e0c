/*
 * Holds a name and a topid string and moves them between Android components as a Parcelable. Both
 * fields are written to and read from the parcel in the same order.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TopClassifyData implements Parcelable {

    private String name;
    private String topid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in exactly this order, name then topid. Reordering or
        // adding a field on one side only shifts every value read after it.
        dest.writeString(this.name);
        dest.writeString(this.topid);
    }

    public TopClassifyData() {
    }

    protected TopClassifyData(Parcel in) {
        this.name = in.readString();
        this.topid = in.readString();
    }

    public static final Parcelable.Creator<TopClassifyData> CREATOR = new Parcelable.Creator<TopClassifyData>() {
        @Override
        public TopClassifyData createFromParcel(Parcel source) {
            return new TopClassifyData(source);
        }

        @Override
        public TopClassifyData[] newArray(int size) {
            return new TopClassifyData[size];
        }
    };
}
