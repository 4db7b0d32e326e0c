/*
 * Holds one grab-task record: the task ids and time, a memo and settings, shop details (name,
 * address, logo, tel, delivery flag) and the taker's profile, plus a Goods list and image maps.
 * The getters and setters store and return fields as given. It is Parcelable: writeToParcel
 * flattens all 22 fields in declaration order, and the protected constructor reads them back in
 * the same order. CREATOR rebuilds instances for Android.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetGrabTaskUser implements Parcelable {
    private int appgrabtasksid;//抢单Id 生成订单需要
    private int apptaskinfoid;//下单状态Id
    /**
     * Kept as a long and parceled with writeLong and readLong, so changing its type means changing
     * both sides of the parcel code.
     */
    private long gradtasktime;//抢单时间
    private String memo;

    private String recommendgoods;
    private String hxaccount;//接单人环信账号
    private int iscloseshop;//是否关闭接单0 开启1关闭
    private String moneyrewardset;

    //    收货地址

    private String publishaddress;//用户发布地址
    private String name;//商家名称
    private String address;//商家地址
    private String logo;
    private String tel;
    private int takedeliveryaddress;//商家是否支持送货配送 0不支持 1支持
    //    接单人信息
    private int userid;
    private String nickname;
    private String headimg;
    private int sex;
    private String birthday;
    private int distance;


    //    Goods
    private List<Goods> goods;

//    图片需要循环

    private List<Map<Object, Object>> grabtaskimages;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPublishaddress() {
        return publishaddress;
    }

    public void setPublishaddress(String publishaddress) {
        this.publishaddress = publishaddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getTakedeliveryaddress() {
        return takedeliveryaddress;
    }

    public void setTakedeliveryaddress(int takedeliveryaddress) {
        this.takedeliveryaddress = takedeliveryaddress;
    }

    public String getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(String moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public int getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(int iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public int getAppgrabtasksid() {
        return appgrabtasksid;
    }

    public void setAppgrabtasksid(int appgrabtasksid) {
        this.appgrabtasksid = appgrabtasksid;
    }

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }

    public long getGradtasktime() {
        return gradtasktime;
    }

    public void setGradtasktime(long gradtasktime) {
        this.gradtasktime = gradtasktime;
    }

    public String getRecommendgoods() {
        return recommendgoods;
    }

    public void setRecommendgoods(String recommendgoods) {
        this.recommendgoods = recommendgoods;
    }


    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<Map<Object, Object>> getGrabtaskimages() {
        return grabtaskimages;
    }

    public void setGrabtaskimages(List<Map<Object, Object>> grabtaskimages) {
        this.grabtaskimages = grabtaskimages;
    }

    /**
     * Leaves all fields at their defaults, so the object can be filled through the setters after
     * construction.
     */
    public GetGrabTaskUser() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appgrabtasksid);
        dest.writeInt(this.apptaskinfoid);
        dest.writeLong(this.gradtasktime);
        dest.writeString(this.memo);
        dest.writeString(this.recommendgoods);
        dest.writeString(this.hxaccount);
        dest.writeInt(this.iscloseshop);
        dest.writeString(this.moneyrewardset);
        dest.writeString(this.publishaddress);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.logo);
        dest.writeString(this.tel);
        dest.writeInt(this.takedeliveryaddress);
        dest.writeInt(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeInt(this.distance);
        dest.writeTypedList(this.goods);
        dest.writeList(this.grabtaskimages);
    }

    /**
     * Mirrors writeToParcel, reading all 22 values in its order. It is protected, so other code
     * obtains instances through CREATOR.
     */
    protected GetGrabTaskUser(Parcel in) {
        this.appgrabtasksid = in.readInt();
        this.apptaskinfoid = in.readInt();
        this.gradtasktime = in.readLong();
        this.memo = in.readString();
        this.recommendgoods = in.readString();
        this.hxaccount = in.readString();
        this.iscloseshop = in.readInt();
        this.moneyrewardset = in.readString();
        this.publishaddress = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.logo = in.readString();
        this.tel = in.readString();
        this.takedeliveryaddress = in.readInt();
        this.userid = in.readInt();
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.distance = in.readInt();
        this.goods = in.createTypedArrayList(Goods.CREATOR);
        // Created first because readList appends into an existing list rather than returning a new
        // one. The List class loader is what readList uses to resolve element classes.
        this.grabtaskimages = new ArrayList<Map<Object, Object>>();
        in.readList(this.grabtaskimages, List.class.getClassLoader());
    }

    /**
     * Android reads this public static CREATOR field when unparceling this type. newArray returns
     * an array of nulls of the requested size.
     */
    public static final Creator<GetGrabTaskUser> CREATOR = new Creator<GetGrabTaskUser>() {
        @Override
        public GetGrabTaskUser createFromParcel(Parcel source) {
            return new GetGrabTaskUser(source);
        }

        @Override
        public GetGrabTaskUser[] newArray(int size) {
            return new GetGrabTaskUser[size];
        }
    };
}
