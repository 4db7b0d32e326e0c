/*
 * Bundles the name, num, brand and discription strings with a list of path strings, so one item
 * entry can be parceled between Android components. The Parcel constructor and writeToParcel
 * handle the five fields in the same order, and CREATOR rebuilds instances from a parcel.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 发布任务时填写的物品信息
 */
public class TaskInputData implements Parcelable {
    private String name;
    /**
     * num is stored as text exactly as it was set, and nothing here parses it.
     */
    private String num;
    private String brand;
    private String discription;
    private ArrayList<String> paths;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in the
     * next parcel written.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public TaskInputData() {
    }

    protected TaskInputData(Parcel in) {
        name = in.readString();
        num = in.readString();
        brand = in.readString();
        discription = in.readString();
        // createStringArrayList pairs with the writeStringList call below, and a null list written
        // there comes back as null here.
        paths = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(num);
        dest.writeString(brand);
        dest.writeString(discription);
        dest.writeStringList(paths);
    }

    public static final Creator<TaskInputData> CREATOR = new Creator<TaskInputData>() {
        @Override
        public TaskInputData createFromParcel(Parcel source) {
            return new TaskInputData(source);
        }

        @Override
        public TaskInputData[] newArray(int size) {
            return new TaskInputData[size];
        }
    };
}
