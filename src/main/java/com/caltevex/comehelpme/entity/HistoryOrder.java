/*
 * Holds one past order: order number, creation time, the customer's user id, nicknames, avatar and
 * sku text fields. It is Parcelable, and writeToParcel and the protected Parcel constructor use
 * one fixed order of ten values that both must keep.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryOrder  implements Parcelable{
    /**
     * All text fields; skuvalues is declared last but is parcelled first.
     */
    private String orderno,usenick,headimg,skuremark,sku,nickname,skuvalues;
    private  int id,customeruserid;
    /**
     * Parcelled with writeLong and readLong, so the full 64-bit value survives the round trip.
     */
    private long createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(int customeruserid) {
        this.customeruserid = customeruserid;
    }

    public String getUsenick() {
        return usenick;
    }

    public void setUsenick(String usenick) {
        this.usenick = usenick;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSkuremark() {
        return skuremark;
    }

    public void setSkuremark(String skuremark) {
        this.skuremark = skuremark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public HistoryOrder() {
    }

    /**
     * Android finds this static field by name. It rebuilds orders through the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<HistoryOrder> CREATOR = new Creator<HistoryOrder>() {
        @Override
        public HistoryOrder createFromParcel(Parcel in) {
            return new HistoryOrder(in);
        }

        @Override
        public HistoryOrder[] newArray(int size) {
            return new HistoryOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The int parameter receives the Parcelable write flags and is ignored. The order is
        // skuvalues, id, orderno, createtime, customeruserid, nickname, usenick, headimg,
        // skuremark, sku, and the constructor reads exactly this sequence.
        dest.writeString(this.skuvalues);
        dest. writeInt (this.id);
        dest.writeString(this.orderno);
        dest.writeLong(this.createtime);
        dest.writeInt(this.customeruserid);
        dest.writeString(this.nickname);
        dest.writeString(this.usenick);
        dest.writeString(this.headimg);
        dest.writeString(this.skuremark);
        dest.writeString(this.sku);

    }

    /**
     * Mirrors writeToParcel step by step. createtime must be read with readLong at the same
     * position it was written, or every later string would be misaligned.
     */
    protected HistoryOrder(Parcel in) {
        this.skuvalues = in.readString();
        this.id = in.readInt();
        this.orderno = in.readString();
        this.createtime = in.readLong();
        this.customeruserid = in.readInt();
        this.nickname = in.readString();
        this.usenick = in.readString();
        this.headimg = in.readString();
        this.skuremark = in.readString();
        this.sku = in.readString();
    }


}
