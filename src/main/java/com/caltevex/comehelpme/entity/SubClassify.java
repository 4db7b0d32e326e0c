/*
 * Pairs an int id with a name and parcels both, so the pair can be carried between Android
 * components.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子分类
 */
public class SubClassify implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SubClassify() {
    }

    /**
     * Reads the int and then the string, the same order writeToParcel uses, so both must change
     * together.
     */
    protected SubClassify(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * No file descriptors are held, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Android finds this field by name to rebuild SubClassify objects through the Parcel
     * constructor.
     */
    public static final Creator<SubClassify> CREATOR = new Creator<SubClassify>() {
        @Override
        public SubClassify createFromParcel(Parcel source) {
            return new SubClassify(source);
        }

        @Override
        public SubClassify[] newArray(int size) {
            return new SubClassify[size];
        }
    };
}
