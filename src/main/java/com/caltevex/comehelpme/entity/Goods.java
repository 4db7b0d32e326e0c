/*
 * Adds an id to Goodsinfo and keeps the subclass Parcelable: the Parcel constructor lets the
 * superclass read its fields first and then reads id, mirroring writeToParcel, which appends id
 * after the superclass output, so that order must not change.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;

/**
 * 抢单人提供的商品
 */
public class Goods extends Goodsinfo {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Goods() {
    }

    protected Goods(Parcel in) {
        super(in);
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
