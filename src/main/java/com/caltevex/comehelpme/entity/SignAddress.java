/*
 * Carries one address record (contact name, tel, province, city, county, address, detailedaddress
 * and the isdefulat int) and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the ten fields in one fixed order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class SignAddress implements Parcelable {
    private int id;
    private int userid;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String county;
    private String address;
    private String detailedaddress;
    /**
     * isdefulat is an int flag, so it reads back as 0 when it was never set.
     */
    private int isdefulat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailedaddress() {
        return detailedaddress;
    }

    public void setDetailedaddress(String detailedaddress) {
        this.detailedaddress = detailedaddress;
    }

    public int getIsdefulat() {
        return isdefulat;
    }

    public void setIsdefulat(int isdefulat) {
        this.isdefulat = isdefulat;
    }

    /**
     * Needed besides the Parcel constructor so that an empty instance can be built and then filled
     * through the setters.
     */
    public SignAddress() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two ints, then seven
     * strings, then one int. Changing either side alone shifts every later field and corrupts the
     * copy.
     */
    protected SignAddress(Parcel in) {
        id = in.readInt();
        userid = in.readInt();
        name = in.readString();
        tel = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        address = in.readString();
        detailedaddress = in.readString();
        isdefulat = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userid);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
        dest.writeString(detailedaddress);
        dest.writeInt(isdefulat);
    }

    /**
     * Android looks up this static field by name to unparcel a SignAddress. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<SignAddress> CREATOR = new Creator<SignAddress>() {
        @Override
        public SignAddress createFromParcel(Parcel source) {
            return new SignAddress(source);
        }

        @Override
        public SignAddress[] newArray(int size) {
            return new SignAddress[size];
        }
    };
}
