/*
 * Makes this PersonlistEntity subtype Parcelable by carrying just three inherited values, id, head
 * image and nickname, through the inherited getters and setters. writeToParcel and the Parcel
 * constructor use the same order, one int then two strings, and CREATOR rebuilds instances through
 * that constructor; any value outside these three is not carried.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyEnterty;

/**
 * 抢单人
 */
public class GrabUser extends MyEnterty.DataEntity.PersonlistEntity implements Parcelable {
    public GrabUser() {
    }

    protected GrabUser(Parcel in) {
        setId(in.readInt());
        setHeadimg(in.readString());
        setNickname(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getHeadimg());
        dest.writeString(getNickname());
    }

    public static final Creator<GrabUser> CREATOR = new Creator<GrabUser>() {
        @Override
        public GrabUser createFromParcel(Parcel source) {
            return new GrabUser(source);
        }

        @Override
        public GrabUser[] newArray(int size) {
            return new GrabUser[size];
        }
    };
}
