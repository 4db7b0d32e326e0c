/*
 * Carries a string value and a list of FilterGridData items as a Parcelable. The list is written
 * with writeList, which writes each element along with its type, and read back with readList using
 * FilterGridData's class loader. Each element must therefore be of a type that writeValue can
 * handle.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹框列表
 */

public class FilterListData implements Parcelable {
    private String value;
    private List<FilterGridData> filterGridDataList;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<FilterGridData> getFilterGridDataList() {
        return filterGridDataList;
    }

    public void setFilterGridDataList(List<FilterGridData> filterGridDataList) {
        this.filterGridDataList = filterGridDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeList(this.filterGridDataList);
    }

    public FilterListData() {
    }

    protected FilterListData(Parcel in) {
        this.value = in.readString();
        // The constructor creates the list before readList runs, so filterGridDataList is non-null
        // after unparceling even if null was written.
        this.filterGridDataList = new ArrayList<FilterGridData>();
        in.readList(this.filterGridDataList, FilterGridData.class.getClassLoader());
    }

    public static final Creator<FilterListData> CREATOR = new Creator<FilterListData>() {
        @Override
        public FilterListData createFromParcel(Parcel source) {
            return new FilterListData(source);
        }

        @Override
        public FilterListData[] newArray(int size) {
            return new FilterListData[size];
        }
    };
}
