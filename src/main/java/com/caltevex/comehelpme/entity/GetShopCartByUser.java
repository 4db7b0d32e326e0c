/*
 * Holds one user's shopping-cart record: the user's identity fields, a contact name, address and
 * tel, the cart count and good id, a shop id and close flag, and a nested list of ShopList
 * entries. Plain setters fill it. It crosses Android component boundaries as a Parcelable:
 * writeToParcel emits the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Goodsinfo embeds one instance and parcels
 * it as a nested Parcelable.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetShopCartByUser implements Parcelable, Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Lists every field. shoplist is rendered through the list's own toString, so each
        // ShopList element appears as its own toString output, and a null field prints as null.
        return "GetShopCartByUser{" +
                "userid=" + userid +
                ", nickname='" + nickname + '\'' +
                ", headimg='" + headimg + '\'' +
                ", hxaccount='" + hxaccount + '\'' +
                ", sku='" + sku + '\'' +
                ", moneyrewardset=" + moneyrewardset +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", tel='" + tel + '\'' +
                ", goodid=" + goodid +
                ", goodnum=" + goodnum +

                ", appmyshopid=" + appmyshopid +
                ", iscloseshop=" + iscloseshop +
                ", shoplist=" + shoplist +
                '}';
    }

    public int getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(int moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    private int     goodnum; //购物车数量
    private String  name,address,tel;
    private int     moneyrewardset;
    private int userid;
    private String nickname;
    private String headimg;
    private String hxaccount;
    private String sku;
    private int goodid; //商品id
    private int appmyshopid;
    private int iscloseshop;
    /**
     * Parcelled as a typed list, so ShopList must supply a CREATOR for the read side.
     */
    private List<ShopList> shoplist;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public int getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(int iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public List<ShopList> getShoplist() {
        return shoplist;
    }

    public int getGoodid() {
        return goodid;
    }

    public void setGoodid(int goodid) {
        this.goodid = goodid;
    }

    public void setShoplist(List<ShopList> shoplist) {
        this.shoplist = shoplist;
    }
    /**
     * Android looks this static field up by name to rebuild instances from a Parcel. newArray only
     * sizes an array and leaves every slot null.
     */
    public static final Creator<GetShopCartByUser> CREATOR = new Creator<GetShopCartByUser>() {
        @Override
        public GetShopCartByUser createFromParcel(Parcel source) {
            return new GetShopCartByUser(source);
        }

        @Override
        public GetShopCartByUser[] newArray(int size) {
            return new GetShopCartByUser[size];
        }
    };

    public GetShopCartByUser() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: goodnum, goodid, userid, nickname, headimg,
        // hxaccount, sku, moneyrewardset, name, address, tel, appmyshopid, iscloseshop, shoplist.
        // The Parcel constructor must read in exactly this order. Swapping two entries, or adding
        // a field on only one side, shifts every later read and corrupts the rebuilt object.
        dest.writeInt(this.goodnum);
        dest.writeInt(this.goodid);
        dest.writeInt(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.headimg);
        dest.writeString(this.hxaccount);
        dest.writeString(this.sku);
        dest.writeInt(this.moneyrewardset);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.tel);
        dest.writeInt(this.appmyshopid);
        dest.writeInt(this.iscloseshop);
        // writeTypedList marks a null list with a length of -1, which createTypedArrayList turns
        // back into null, so a null shoplist comes back as null.
        dest.writeTypedList(this.shoplist);
    }

    protected GetShopCartByUser(Parcel in) {
        this.goodnum = in.readInt();
        this.goodid = in.readInt();
        this.userid = in.readInt();
        this.nickname = in.readString();
        this.headimg = in.readString();
        this.hxaccount = in.readString();
        this.sku = in.readString();
        this.moneyrewardset = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.tel = in.readString();
        this.appmyshopid = in.readInt();
        this.iscloseshop = in.readInt();
        // createTypedArrayList builds an ArrayList, so whatever List type was set before
        // parcelling comes back as an ArrayList.
        this.shoplist = in.createTypedArrayList(ShopList.CREATOR);
    }
}
