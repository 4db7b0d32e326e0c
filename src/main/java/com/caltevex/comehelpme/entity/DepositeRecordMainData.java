/*
 * Wraps a status code and a list of DepositeRecodeData withdrawal records as a Parcelable. The
 * list is written with writeList, which tags each element with its type. It is read back with
 * readList using DepositeRecodeData's class loader, so those records can be recreated.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录主实体
 */

public class DepositeRecordMainData implements Parcelable {

    private Integer statuscode;
    private List<DepositeRecodeData> clsB087;

    public Integer getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(Integer statuscode) {
        this.statuscode = statuscode;
    }

    public List<DepositeRecodeData> getClsB087() {
        return clsB087;
    }

    public void setClsB087(List<DepositeRecodeData> clsB087) {
        this.clsB087 = clsB087;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.statuscode);
        dest.writeList(this.clsB087);
    }

    public DepositeRecordMainData() {
    }

    protected DepositeRecordMainData(Parcel in) {
        this.statuscode = (Integer) in.readValue(Integer.class.getClassLoader());
        // The list is created before readList fills it. After unparceling, clsB087 is therefore
        // never null, even if the sender's list was null; at worst it is empty.
        this.clsB087 = new ArrayList<DepositeRecodeData>();
        in.readList(this.clsB087, DepositeRecodeData.class.getClassLoader());
    }

    public static final Parcelable.Creator<DepositeRecordMainData> CREATOR = new Parcelable.Creator<DepositeRecordMainData>() {
        @Override
        public DepositeRecordMainData createFromParcel(Parcel source) {
            return new DepositeRecordMainData(source);
        }

        @Override
        public DepositeRecordMainData[] newArray(int size) {
            return new DepositeRecordMainData[size];
        }
    };
}
