/*
 * Holds the profile of a nearby user or shop owner and implements Parcelable so it can be passed
 * between Android components. The protected Parcel constructor and writeToParcel handle the same
 * twenty fields in the same order, with ints, one long and strings interleaved, and CREATOR
 * rebuilds instances from a Parcel. No logic runs beyond that copy, so every value arrives exactly
 * as it was set.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附近的人/店主信息
 */
public class GetNearUserInfo implements Parcelable {
    private int id;
    private String account;
    private String nickname;
    private String hxaccount;
    private String headimg;
    private int appmyshopid;
    /**
     * birthday is kept as text and never parsed, so no date format is checked here.
     */
    private String birthday;
    /**
     * sex is a bare int; its values are not interpreted here.
     */
    private int sex;
    /**
     * distance is an int, unlike the double distances in GetNearRecuitMent and GetHotGoods, so a
     * caller holding a decimal must round or truncate it before calling setDistance.
     */
    private int distance;
    /**
     * positiontime is the only long, and so the only field written with writeLong; reading it with
     * readInt would misalign every field after it.
     */
    private long positiontime;
    /**
     * isrun and isservice are int flags rather than booleans, so the Parcel code writes them with
     * writeInt.
     */
    private int isrun;
    private int isservice;
    private String signature;
    private String address;
    /**
     * moodnum is a String, so any arithmetic on it needs parsing first.
     */
    private String moodnum;
    private String moodImgCode;
    private String moodImgType;
    private String apps;
    private String background;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getPositiontime() {
        return positiontime;
    }

    public void setPositiontime(long positiontime) {
        this.positiontime = positiontime;
    }

    public int getIsrun() {
        return isrun;
    }

    public void setIsrun(int isrun) {
        this.isrun = isrun;
    }

    public int getIsservice() {
        return isservice;
    }

    public void setIsservice(int isservice) {
        this.isservice = isservice;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoodnum() {
        return moodnum;
    }

    public void setMoodnum(String moodnum) {
        this.moodnum = moodnum;
    }

    public String getMoodImgCode() {
        return moodImgCode;
    }

    public void setMoodImgCode(String moodImgCode) {
        this.moodImgCode = moodImgCode;
    }

    public String getMoodImgType() {
        return moodImgType;
    }

    public void setMoodImgType(String moodImgType) {
        this.moodImgType = moodImgType;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public GetNearUserInfo() {
    }

    /**
     * Must mirror writeToParcel line for line. For example, an int added after id in one method
     * but not the other makes account read from the wrong position, and every later field shifts
     * with it.
     */
    protected GetNearUserInfo(Parcel in) {
        id = in.readInt();
        account = in.readString();
        nickname = in.readString();
        hxaccount = in.readString();
        headimg = in.readString();
        appmyshopid = in.readInt();
        birthday = in.readString();
        sex = in.readInt();
        distance = in.readInt();
        positiontime = in.readLong();
        isrun = in.readInt();
        isservice = in.readInt();
        signature = in.readString();
        address = in.readString();
        moodnum = in.readString();
        moodImgCode = in.readString();
        moodImgType = in.readString();
        apps = in.readString();
        background = in.readString();
        img = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeString(nickname);
        dest.writeString(hxaccount);
        dest.writeString(headimg);
        dest.writeInt(appmyshopid);
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeInt(distance);
        dest.writeLong(positiontime);
        dest.writeInt(isrun);
        dest.writeInt(isservice);
        dest.writeString(signature);
        dest.writeString(address);
        dest.writeString(moodnum);
        dest.writeString(moodImgCode);
        dest.writeString(moodImgType);
        dest.writeString(apps);
        dest.writeString(background);
        dest.writeString(img);
    }

    /**
     * Android looks up this public static CREATOR by name when unparceling; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<GetNearUserInfo> CREATOR = new Creator<GetNearUserInfo>() {
        @Override
        public GetNearUserInfo createFromParcel(Parcel source) {
            return new GetNearUserInfo(source);
        }

        @Override
        public GetNearUserInfo[] newArray(int size) {
            return new GetNearUserInfo[size];
        }
    };
}
