/*
 * Describes a shop together with chosen goods and order pricing, and is Parcelable so it can be
 * passed between Android components. writeToParcel writes all 19 fields in declaration order and
 * the Parcel constructor reads them back in that order, with CREATOR calling the constructor.
 * Field types decide the parcel calls: the nullable goodscount uses writeValue and readValue, the
 * boolean zhuant travels as a byte, and goodslist goes as a typed list rebuilt with
 * GoodsList.CREATOR.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 店铺 (含所选商品)
 */
public class ShopList implements Parcelable {
    private int id;
    private int shopid;
    private String name;
    private String logo;
    private String imgpath;
    private String address;
    private double distance;
    private int salenum;
    private int salegoodsnum;
    /**
     * Boxed, so it may be null; that is why it is parcelled with writeValue rather than writeInt.
     */
    private Integer goodscount;
    private long lasttime;
    /**
     * price, yunfei and totalPrices are Strings set separately; nothing in this class computes
     * totalPrices from the other two.
     */
    private String price;
    private String yunfei;
    private String totalPrices;
    private int wuliuId;
    private int mode;
    private String typeName;
    private boolean zhuant;
    /**
     * Elements are GoodsList, whose CREATOR the Parcel constructor uses to rebuild them, so that
     * type must stay Parcelable.
     */
    private List<GoodsList> goodslist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public int getSalegoodsnum() {
        return salegoodsnum;
    }

    public void setSalegoodsnum(int salegoodsnum) {
        this.salegoodsnum = salegoodsnum;
    }

    public Integer getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(Integer goodscount) {
        this.goodscount = goodscount;
    }

    public long getLasttime() {
        return lasttime;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public String getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(String totalPrices) {
        this.totalPrices = totalPrices;
    }

    public int getWuliuId() {
        return wuliuId;
    }

    public void setWuliuId(int wuliuId) {
        this.wuliuId = wuliuId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isZhuant() {
        return zhuant;
    }

    public void setZhuant(boolean zhuant) {
        this.zhuant = zhuant;
    }

    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    /**
     * Leaves strings, goodscount and goodslist null, numbers 0 and zhuant false until the setters
     * run.
     */
    public ShopList() {
    }

    /**
     * Mirrors writeToParcel one call per field in the same order; e.g. the first two ints become
     * id and shopid, and the seventh value is distance read as a double.
     */
    protected ShopList(Parcel in) {
        id = in.readInt();
        shopid = in.readInt();
        name = in.readString();
        logo = in.readString();
        imgpath = in.readString();
        address = in.readString();
        distance = in.readDouble();
        salenum = in.readInt();
        salegoodsnum = in.readInt();
        // readValue with this class's loader restores the Integer tagged by writeValue, including
        // null; a plain readInt here would read the type tag instead of the number.
        goodscount = (Integer) in.readValue(getClass().getClassLoader());
        lasttime = in.readLong();
        price = in.readString();
        yunfei = in.readString();
        totalPrices = in.readString();
        wuliuId = in.readInt();
        mode = in.readInt();
        typeName = in.readString();
        // Any non-zero byte counts as true; writeToParcel writes 1 for true and 0 for false, so
        // true goes out as 1 and comes back as true.
        zhuant = in.readByte() != 0;
        // Builds a new ArrayList through GoodsList.CREATOR; a list written as null comes back
        // null.
        goodslist = in.createTypedArrayList(GoodsList.CREATOR);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(shopid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(imgpath);
        dest.writeString(address);
        dest.writeDouble(distance);
        dest.writeInt(salenum);
        dest.writeInt(salegoodsnum);
        dest.writeValue(goodscount);
        dest.writeLong(lasttime);
        dest.writeString(price);
        dest.writeString(yunfei);
        dest.writeString(totalPrices);
        dest.writeInt(wuliuId);
        dest.writeInt(mode);
        dest.writeString(typeName);
        // Parcel is written here without a boolean call, so zhuant is encoded as the byte 1 or 0.
        dest.writeByte(zhuant ? (byte) 1 : (byte) 0);
        dest.writeTypedList(goodslist);
    }

    /**
     * Android looks up this static CREATOR by name; createFromParcel defers to the Parcel
     * constructor and newArray only allocates an array of the given size.
     */
    public static final Creator<ShopList> CREATOR = new Creator<ShopList>() {
        @Override
        public ShopList createFromParcel(Parcel source) {
            return new ShopList(source);
        }

        @Override
        public ShopList[] newArray(int size) {
            return new ShopList[size];
        }
    };
}
