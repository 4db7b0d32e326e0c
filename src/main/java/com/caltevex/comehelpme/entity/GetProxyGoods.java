/*
 * Holds one entry in a proxy warehouse list and implements Parcelable for passing between Android
 * components. Price, num and money are all strings, while salenum and saleflag are ints.
 * writeToParcel and the protected Parcel constructor handle the nine fields in one shared order,
 * and CREATOR rebuilds instances from a Parcel.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代理商品（代理仓库列表项）。和 GetMyWareHouse 相近，但库存 num 以字符串返回。
 */
public class GetProxyGoods implements Parcelable {
    private int id;
    private String name;
    private String img;
    private String classify;
    /**
     * price is text, so a value such as "12.50" must be parsed before use, for example with new
     * BigDecimal(price), and parsing throws NumberFormatException on text that is not a number.
     */
    private String price;
    private String num;
    private String money;
    private int salenum;
    /**
     * saleflag is a bare int; its values are not interpreted here.
     */
    private int saleflag;

    public GetProxyGoods() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public int getSaleflag() {
        return saleflag;
    }

    public void setSaleflag(int saleflag) {
        this.saleflag = saleflag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(classify);
        dest.writeString(price);
        dest.writeString(num);
        dest.writeString(money);
        dest.writeInt(salenum);
        dest.writeInt(saleflag);
    }

    /**
     * Defined after writeToParcel but must read in the order it writes: id, name, img, classify,
     * price, num, money, salenum, saleflag. Any mismatch shifts every later field.
     */
    protected GetProxyGoods(Parcel in) {
        id = in.readInt();
        name = in.readString();
        img = in.readString();
        classify = in.readString();
        price = in.readString();
        num = in.readString();
        money = in.readString();
        salenum = in.readInt();
        saleflag = in.readInt();
    }

    /**
     * CREATOR must stay public and static under this exact name, because Android finds it by
     * reflection when recreating instances from a Parcel.
     */
    public static final Creator<GetProxyGoods> CREATOR = new Creator<GetProxyGoods>() {
        @Override
        public GetProxyGoods createFromParcel(Parcel source) {
            return new GetProxyGoods(source);
        }

        @Override
        public GetProxyGoods[] newArray(int size) {
            return new GetProxyGoods[size];
        }
    };
}
