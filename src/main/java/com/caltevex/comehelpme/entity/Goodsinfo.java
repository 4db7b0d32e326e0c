/*
 * Holds one goods item together with its shop details (logo, shop name, address, shop ids), prices
 * kept as Strings, and an embedded GetShopCartByUser. It is Parcelable: writeToParcel emits the
 * sixteen flat fields and then the nested object, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in the same order. toString renders every field, including the
 * nested object through its own toString.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Goodsinfo  implements Parcelable{
    @Override
    public String toString() {
        // Concatenating getShopCartByUser2 calls its toString, which expands all its fields and
        // its shop list; a null field prints as null.
        return "Goodsinfo{" +
                "logo='" + logo + '\'' +
                ", shopname='" + shopname + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", goodsid=" + goodsid +
                ", img='" + img + '\'' +
                ", goodsImage='" + goodsImage + '\'' +
                ", comision='" + comision + '\'' +
                ", realmoney='" + realmoney + '\'' +
                ", skugoodsid=" + skugoodsid +
                ", sku='" + sku + '\'' +
                ", isrun=" + isrun +
                ", isservice=" + isservice +
                ", myshopid=" + myshopid +
                ", shopid=" + shopid +
                ", getShopCartByUser2=" + getShopCartByUser2 +
                '}';
    }

    private String logo;
    private String shopname;
    private String address;
    private String name;
    private String price;
    private int goodsid;
    private String img;
    private String goodsImage;
    private String comision;
    private String realmoney;
    private int skugoodsid;
    private String sku;
    private int isrun;
    private int isservice;
    private int myshopid;
    private int shopid;
    /**
     * Parcelled in full, so the object rebuilt on the receiving side is a separate instance and
     * not a shared reference.
     */
    private GetShopCartByUser getShopCartByUser2;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getComision() {
        return comision;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    public int getSkugoodsid() {
        return skugoodsid;
    }

    public void setSkugoodsid(int skugoodsid) {
        this.skugoodsid = skugoodsid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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

    public int getMyshopid() {
        return myshopid;
    }

    public void setMyshopid(int myshopid) {
        this.myshopid = myshopid;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public GetShopCartByUser getGetShopCartByUser2() {
        return getShopCartByUser2;
    }

    public void setGetShopCartByUser2(GetShopCartByUser getShopCartByUser2) {
        this.getShopCartByUser2 = getShopCartByUser2;
    }

    /**
     * Android looks this field up by name. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<Goodsinfo> CREATOR = new Creator<Goodsinfo>() {
        @Override
        public Goodsinfo createFromParcel(Parcel source) {
            return new Goodsinfo(source);
        }

        @Override
        public Goodsinfo[] newArray(int size) {
            return new Goodsinfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format the constructor depends on. A new field must go at the
        // same place on both sides, ahead of the nested parcelable so that it stays last.
        dest.writeString(this.logo);
        dest.writeString(this.shopname);
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeInt(this.goodsid);
        dest.writeString(this.img);
        dest.writeString(this.goodsImage);
        dest.writeString(this.comision);
        dest.writeString(this.realmoney);
        dest.writeInt(this.skugoodsid);
        dest.writeString(this.sku);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeInt(this.myshopid);
        dest.writeInt(this.shopid);
        // writeParcelable records the object's class name before its contents, or a null marker
        // when the field is null, so a missing cart record reads back as null.
        dest.writeParcelable(this.getShopCartByUser2, flags);
    }

    public Goodsinfo() {
    }

    /**
     * Reads the sixteen flat fields in writeToParcel's order; reading an int where a string was
     * written would misalign every later value.
     */
    protected Goodsinfo(Parcel in) {
        this.logo = in.readString();
        this.shopname = in.readString();
        this.address = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.goodsid = in.readInt();
        this.img = in.readString();
        this.goodsImage = in.readString();
        this.comision = in.readString();
        this.realmoney = in.readString();
        this.skugoodsid = in.readInt();
        this.sku = in.readString();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.myshopid = in.readInt();
        this.shopid = in.readInt();
        // Passing GetShopCartByUser's class loader lets the class name written by writeParcelable
        // be resolved. The nested object is then built through GetShopCartByUser's CREATOR.
        this.getShopCartByUser2 = in.readParcelable(GetShopCartByUser.class.getClassLoader());
    }
}
