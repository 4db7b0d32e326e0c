/*
 * Carries one goods item in an evaluation list and lets Android pass it between components as a
 * Parcelable. The protected Parcel constructor reads the six fields in exactly the order
 * writeToParcel writes them, and CREATOR is the static hook Android uses to rebuild single
 * instances and arrays.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待评价/已评价商品
 */
public class GetEvaluationList implements Parcelable {
    private int id;
    private int shopid;
    private int evaluationid;
    private String name;
    private String img;
    private int isflag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getEvaluationid() {
        return evaluationid;
    }

    public void setEvaluationid(int evaluationid) {
        this.evaluationid = evaluationid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }

    public GetEvaluationList() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: id, shopid, evaluationid, name, img,
     * isflag. Inserting a field on one side only makes every later read take the wrong value.
     */
    protected GetEvaluationList(Parcel in) {
        id = in.readInt();
        shopid = in.readInt();
        evaluationid = in.readInt();
        name = in.readString();
        img = in.readString();
        isflag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(shopid);
        dest.writeInt(evaluationid);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeInt(isflag);
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR, so renaming it or
     * making it non-static breaks unparceling.
     */
    public static final Creator<GetEvaluationList> CREATOR = new Creator<GetEvaluationList>() {
        @Override
        public GetEvaluationList createFromParcel(Parcel source) {
            return new GetEvaluationList(source);
        }

        @Override
        public GetEvaluationList[] newArray(int size) {
            return new GetEvaluationList[size];
        }
    };
}
