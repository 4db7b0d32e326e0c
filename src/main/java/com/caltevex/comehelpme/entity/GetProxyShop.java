/*
 * Holds twenty-two fields behind getters and setters and implements Parcelable so an instance can
 * travel in a Parcel. writeToParcel writes the fields in declaration order. The protected Parcel
 * constructor, called from CREATOR, reads them back in that same order. The write list and the
 * read list must change together. A field added to only one of them misaligns every later value,
 * for example a tel string being read where descscore's int was written.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 店铺信息 */
public class GetProxyShop implements Parcelable {
    /**
     * Declaration order here matches the order used by writeToParcel and the Parcel constructor,
     * which makes the three lists easy to check against each other when adding a field.
     */
    private int appsaleandshoprefid;
    private int appmyshopid;
    private int shopid;
    private String tel;
    private int descscore;
    private int notsellgoods;
    private int sellgoods;
    /**
     * notsellgoods, sellgoods, notproxygoods and recommendgoods are plain ints; no setter in this
     * class checks range, so negative values are stored unchanged.
     */
    private int notproxygoods;
    private int recommendgoods;
    private int enterprisetype;
    private String imgpath;
    private String name;
    private int goods;
    private String logo;
    private int distance;
    private String category;
    private String address;
    private String province;
    private String city;
    private String area;
    /**
     * adressStatu is a String, not an int, and travels through the Parcel with writeString; its
     * spelling is used as is by the accessors.
     */
    private String adressStatu;
    private int sumshop;

    public int getEnterprisetype() {
        return enterprisetype;
    }

    public void setEnterprisetype(int enterprisetype) {
        this.enterprisetype = enterprisetype;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public int getDescscore() {
        return descscore;
    }

    public void setDescscore(int descscore) {
        this.descscore = descscore;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getAppsaleandshoprefid() {
        return appsaleandshoprefid;
    }

    public void setAppsaleandshoprefid(int appsaleandshoprefid) {
        this.appsaleandshoprefid = appsaleandshoprefid;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public int getNotsellgoods() {
        return notsellgoods;
    }

    public void setNotsellgoods(int notsellgoods) {
        this.notsellgoods = notsellgoods;
    }

    public int getSellgoods() {
        return sellgoods;
    }

    public void setSellgoods(int sellgoods) {
        this.sellgoods = sellgoods;
    }

    public int getNotproxygoods() {
        return notproxygoods;
    }

    public void setNotproxygoods(int notproxygoods) {
        this.notproxygoods = notproxygoods;
    }

    public int getRecommendgoods() {
        return recommendgoods;
    }

    public void setRecommendgoods(int recommendgoods) {
        this.recommendgoods = recommendgoods;
    }

    public int getSumshop() {
        return sumshop;
    }

    public void setSumshop(int sumshop) {
        this.sumshop = sumshop;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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

    public String getAdressStatu() {
        return adressStatu;
    }

    public void setAdressStatu(String adressStatu) {
        this.adressStatu = adressStatu;
    }

    /**
     * The no-argument constructor leaves int fields at 0 and strings null until setters run.
     */
    public GetProxyShop() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and strings are written, so there are no file descriptors to
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appsaleandshoprefid);
        dest.writeInt(this.appmyshopid);
        dest.writeInt(this.shopid);
        dest.writeString(this.tel);
        dest.writeInt(this.descscore);
        dest.writeInt(this.notsellgoods);
        dest.writeInt(this.sellgoods);
        dest.writeInt(this.notproxygoods);
        dest.writeInt(this.recommendgoods);
        dest.writeInt(this.enterprisetype);
        dest.writeString(this.imgpath);
        dest.writeString(this.name);
        dest.writeInt(this.goods);
        dest.writeString(this.logo);
        dest.writeInt(this.distance);
        dest.writeString(this.category);
        dest.writeString(this.address);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.adressStatu);
        dest.writeInt(this.sumshop);
    }

    /**
     * Protected rather than private, so subclasses can also call it. Reads must mirror the write
     * order exactly: after the three ints appsaleandshoprefid, appmyshopid and shopid comes tel as
     * a string, then descscore as an int.
     */
    protected GetProxyShop(Parcel in) {
        this.appsaleandshoprefid = in.readInt();
        this.appmyshopid = in.readInt();
        this.shopid = in.readInt();
        this.tel = in.readString();
        this.descscore = in.readInt();
        this.notsellgoods = in.readInt();
        this.sellgoods = in.readInt();
        this.notproxygoods = in.readInt();
        this.recommendgoods = in.readInt();
        this.enterprisetype = in.readInt();
        this.imgpath = in.readString();
        this.name = in.readString();
        this.goods = in.readInt();
        this.logo = in.readString();
        this.distance = in.readInt();
        this.category = in.readString();
        this.address = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.adressStatu = in.readString();
        // sumshop is read last because it is written last; a new field belongs after it on both
        // the write and read sides.
        this.sumshop = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size filled
     * with null.
     */
    public static final Parcelable.Creator<GetProxyShop> CREATOR = new Parcelable.Creator<GetProxyShop>() {
        @Override
        public GetProxyShop createFromParcel(Parcel source) {
            return new GetProxyShop(source);
        }

        @Override
        public GetProxyShop[] newArray(int size) {
            return new GetProxyShop[size];
        }
    };
}
