/*
 * Holds one review of an order and moves it between components as a Parcelable: ids, buyer text
 * and follow-up, replies, two timestamps, buyer nickname and avatar, SKU details and a list of
 * image strings. writeToParcel writes fourteen fields and the Parcel constructor reads them in the
 * same sequence. A field added to one method must be added at the same place in the other, or
 * every later value is read from the wrong bytes.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评价实体
 */

public class Evaluation implements Parcelable {

    /**
     * skuvalues and sku are separate strings. Both are parceled, skuvalues first and sku last.
     */
    private String skuvalues;
    private int id;//评价id
    private String orderno;//订单号
    private String content;//买家评价
    private String suppcontent;//买家追加
    private String replay;//商家回复
    /**
     * createtime and supptime are longs written and read with writeLong/readLong. Their unit and
     * epoch come from whatever filled them, not from this class.
     */
    private long createtime;//评价时间
    private String additionalreplay;//追评回复
    private long supptime;//追加时间
    private String skuremark;//买家备注
    private String nickname;//买家昵称
    private String headimg;//买家头像
    /**
     * May be null. writeStringList records the null and createStringArrayList then returns null,
     * while an empty list comes back as an empty ArrayList.
     */
    private List<String> evaluationimages;//评价图片
    private String sku;//规格名称

    public String getAdditionalreplay() {
        return additionalreplay;
    }

    public void setAdditionalreplay(String additionalreplay) {
        this.additionalreplay = additionalreplay;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSuppcontent() {
        return suppcontent;
    }

    public void setSuppcontent(String suppcontent) {
        this.suppcontent = suppcontent;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getSupptime() {
        return supptime;
    }

    public void setSupptime(long supptime) {
        this.supptime = supptime;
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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public List<String> getEvaluationimages() {
        return evaluationimages;
    }

    public void setEvaluationimages(List<String> evaluationimages) {
        this.evaluationimages = evaluationimages;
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

    public Evaluation() {
    }

    /**
     * Returns 0 because no field is a file descriptor, the only case this flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuvalues);
        dest.writeInt(this.id);
        dest.writeString(this.orderno);
        dest.writeString(this.content);
        dest.writeString(this.suppcontent);
        dest.writeString(this.replay);
        dest.writeLong(this.createtime);
        dest.writeString(this.additionalreplay);
        dest.writeLong(this.supptime);
        dest.writeString(this.skuremark);
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeStringList(this.evaluationimages);
        dest.writeString(this.sku);
    }

    protected Evaluation(Parcel in) {
        this.skuvalues = in.readString();
        this.id = in.readInt();
        this.orderno = in.readString();
        this.content = in.readString();
        this.suppcontent = in.readString();
        this.replay = in.readString();
        this.createtime = in.readLong();
        this.additionalreplay = in.readString();
        this.supptime = in.readLong();
        this.skuremark = in.readString();
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.evaluationimages = in.createStringArrayList();
        this.sku = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling an Evaluation. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Evaluation> CREATOR = new Parcelable.Creator<Evaluation>() {
        @Override
        public Evaluation createFromParcel(Parcel source) {
            return new Evaluation(source);
        }

        @Override
        public Evaluation[] newArray(int size) {
            return new Evaluation[size];
        }
    };
}
