/*
 * Describes one shop and makes it Parcelable so it can move between Android components.
 * writeToParcel writes the 22 fields in a fixed order and the Parcel constructor reads them back
 * in that same order, while CREATOR calls that constructor when the object is rebuilt. The two
 * sequences must stay in lockstep: adding, dropping or reordering a field on only one side shifts
 * every later read, so ints and strings land in the wrong fields or the read fails.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家信息
 */
public class GetShopInfo implements Parcelable {
    private int id;
    private int factoryid;
    private String name;
    private String logo;
    private String tel;
    private String category;
    private String address;
    private int personcount;
    /**
     * Kept as a String and parcelled as a string between personcount and province; nothing here
     * checks its contents.
     */
    private String adressStatu;
    private String province;
    private String city;
    private String area;
    private int personfavoritesid;
    private int iscollection;
    /**
     * An int, so any fractional distance must be rounded before setDistance; it reads 0 when never
     * set.
     */
    private int distance;
    private int helptype;
    private int isopenpay;
    /**
     * A String while the other ids here are ints, so it is parcelled with writeString and
     * readString and may be null.
     */
    private String recruitmentId;
    private int ishaveshop;
    private int isAirlines;
    private String theRest;
    private String beTakeAway;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(int factoryid) {
        this.factoryid = factoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPersoncount() {
        return personcount;
    }

    public void setPersoncount(int personcount) {
        this.personcount = personcount;
    }

    public String getAdressStatu() {
        return adressStatu;
    }

    public void setAdressStatu(String adressStatu) {
        this.adressStatu = adressStatu;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getPersonfavoritesid() {
        return personfavoritesid;
    }

    public void setPersonfavoritesid(int personfavoritesid) {
        this.personfavoritesid = personfavoritesid;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHelptype() {
        return helptype;
    }

    public void setHelptype(int helptype) {
        this.helptype = helptype;
    }

    public int getIsopenpay() {
        return isopenpay;
    }

    public void setIsopenpay(int isopenpay) {
        this.isopenpay = isopenpay;
    }

    public String getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(String recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public int getIshaveshop() {
        return ishaveshop;
    }

    public void setIshaveshop(int ishaveshop) {
        this.ishaveshop = ishaveshop;
    }

    public int getIsAirlines() {
        return isAirlines;
    }

    public void setIsAirlines(int isAirlines) {
        this.isAirlines = isAirlines;
    }

    public String getTheRest() {
        return theRest;
    }

    public void setTheRest(String theRest) {
        this.theRest = theRest;
    }

    public String getBeTakeAway() {
        return beTakeAway;
    }

    public void setBeTakeAway(String beTakeAway) {
        this.beTakeAway = beTakeAway;
    }

    /**
     * Leaves every String null and every int 0; callers fill the object through the setters before
     * parcelling it.
     */
    public GetShopInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: the first two ints become id and
     * factoryid, the next five strings name through address, then personcount, and so on; each
     * String field comes back null if null was written.
     */
    protected GetShopInfo(Parcel in) {
        id = in.readInt();
        factoryid = in.readInt();
        name = in.readString();
        logo = in.readString();
        tel = in.readString();
        category = in.readString();
        address = in.readString();
        personcount = in.readInt();
        adressStatu = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        personfavoritesid = in.readInt();
        iscollection = in.readInt();
        distance = in.readInt();
        helptype = in.readInt();
        isopenpay = in.readInt();
        recruitmentId = in.readString();
        ishaveshop = in.readInt();
        isAirlines = in.readInt();
        theRest = in.readString();
        beTakeAway = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special content flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every field is written unconditionally, null strings included, and the
     * order here defines the layout the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(factoryid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(tel);
        dest.writeString(category);
        dest.writeString(address);
        dest.writeInt(personcount);
        dest.writeString(adressStatu);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeInt(personfavoritesid);
        dest.writeInt(iscollection);
        dest.writeInt(distance);
        dest.writeInt(helptype);
        dest.writeInt(isopenpay);
        // Written as a string between the isopenpay and ishaveshop ints, matching the read at the
        // same position in the Parcel constructor.
        dest.writeString(recruitmentId);
        dest.writeInt(ishaveshop);
        dest.writeInt(isAirlines);
        dest.writeString(theRest);
        dest.writeString(beTakeAway);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel
     * defers to the Parcel constructor and newArray only allocates an array of the given size with
     * null slots.
     */
    public static final Creator<GetShopInfo> CREATOR = new Creator<GetShopInfo>() {
        @Override
        public GetShopInfo createFromParcel(Parcel source) {
            return new GetShopInfo(source);
        }

        @Override
        public GetShopInfo[] newArray(int size) {
            return new GetShopInfo[size];
        }
    };
}
