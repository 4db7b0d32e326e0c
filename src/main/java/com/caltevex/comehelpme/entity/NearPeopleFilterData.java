/*
 * Wraps a list of FilterListData so a whole filter selection can be passed between components as
 * one Parcelable. writeToParcel writes the list with writeList, and the Parcel constructor
 * rebuilds it with readList into a fresh ArrayList.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleFilterData implements Parcelable {


    private List<FilterListData> filterListDataList;

    public List<FilterListData> getFilterListDataList() {
        return filterListDataList;
    }

    public void setFilterListDataList(List<FilterListData> filterListDataList) {
        this.filterListDataList = filterListDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.filterListDataList);
    }

    public NearPeopleFilterData() {
    }

    protected NearPeopleFilterData(Parcel in) {
        this.filterListDataList = new ArrayList<FilterListData>();
        // FilterListData's class loader lets readList recreate the list elements. After
        // unparceling, the field is always a new ArrayList, never the sender's original list
        // instance.
        in.readList(this.filterListDataList, FilterListData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NearPeopleFilterData> CREATOR = new Parcelable.Creator<NearPeopleFilterData>() {
        @Override
        public NearPeopleFilterData createFromParcel(Parcel source) {
            return new NearPeopleFilterData(source);
        }

        @Override
        public NearPeopleFilterData[] newArray(int size) {
            return new NearPeopleFilterData[size];
        }
    };
}
