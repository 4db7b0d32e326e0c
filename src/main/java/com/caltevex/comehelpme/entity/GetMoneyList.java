/*
 * Holds one reward setting as five ints: an id, a start and end distance, a default flag and a
 * reward amount. It is Parcelable, writing the five ints in declaration order and reading them
 * back in the same order through the protected constructor, which CREATOR calls.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMoneyList implements Parcelable {
    private int appmoneyrewardsetid;
    /**
     * The start and end distances are stored as given. The class does not check that start is
     * below end, or relate the two bounds to rewardmoney.
     */
    private int startdistance;
    private int enddistance;
    private int isdefault;//=1默认 0手动设置
    private int rewardmoney;

    public int getAppmoneyrewardsetid() {
        return appmoneyrewardsetid;
    }

    public void setAppmoneyrewardsetid(int appmoneyrewardsetid) {
        this.appmoneyrewardsetid = appmoneyrewardsetid;
    }

    public int getStartdistance() {
        return startdistance;
    }

    public void setStartdistance(int startdistance) {
        this.startdistance = startdistance;
    }

    public int getEnddistance() {
        return enddistance;
    }

    public void setEnddistance(int enddistance) {
        this.enddistance = enddistance;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getRewardmoney() {
        return rewardmoney;
    }

    public void setRewardmoney(int rewardmoney) {
        this.rewardmoney = rewardmoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appmoneyrewardsetid);
        dest.writeInt(this.startdistance);
        dest.writeInt(this.enddistance);
        dest.writeInt(this.isdefault);
        dest.writeInt(this.rewardmoney);
    }

    public GetMoneyList() {
    }

    protected GetMoneyList(Parcel in) {
        this.appmoneyrewardsetid = in.readInt();
        this.startdistance = in.readInt();
        this.enddistance = in.readInt();
        this.isdefault = in.readInt();
        this.rewardmoney = in.readInt();
    }

    public static final Creator<GetMoneyList> CREATOR = new Creator<GetMoneyList>() {
        @Override
        public GetMoneyList createFromParcel(Parcel source) {
            return new GetMoneyList(source);
        }

        @Override
        public GetMoneyList[] newArray(int size) {
            return new GetMoneyList[size];
        }
    };
}
