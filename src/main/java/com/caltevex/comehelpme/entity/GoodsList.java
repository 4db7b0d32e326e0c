/*
 * Holds one goods entry as used in cart and listing data: ids, counts, prices kept as Strings,
 * freight details, status ints, a selection flag and some nullable boxed values. It is Parcelable,
 * and writeToParcel and the protected Parcel constructor share one fixed field order. Only part of
 * the state is parcelled. distance, saletime, salenum, isreturn, issupportreturn and
 * serviceguarantee are set only through setters, so an instance rebuilt from a Parcel holds null
 * for the boxed ones and 0 for saletime.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsList implements Parcelable{
    /**
     * A boxed Double, so it is null until set. Unboxing a null into a double throws
     * NullPointerException.
     */
    private Double distance;
    private String skuvalues,goodsimage,realmoney,
            name,price,commission,img,sku,freighttype;
    private int shopcartid,id,goodsnum,goodsid,inventoryid,tamount,isrun,isservice,isflag,amount,freightprice;
    /**
     * These boxed Integers default to null rather than 0, so callers that treat them as int must
     * check for null first.
     */
    private Integer isreturn,issupportreturn,serviceguarantee,salenum;
    private long saletime;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public long getSaletime() {
        return saletime;
    }

    public void setSaletime(long saletime) {
        this.saletime = saletime;
    }

    public Integer getSalenum() {
        return salenum;
    }

    public void setSalenum(Integer salenum) {
        this.salenum = salenum;
    }

    public Integer getIssupportreturn() {
        return issupportreturn;
    }

    public void setIssupportreturn(Integer issupportreturn) {
        this.issupportreturn = issupportreturn;
    }

    public Integer getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(Integer isreturn) {
        this.isreturn = isreturn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getServiceguarantee() {
        return serviceguarantee;
    }

    public void setServiceguarantee(Integer serviceguarantee) {
        this.serviceguarantee = serviceguarantee;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getGoodsimage() {
        return goodsimage;
    }

    public void setGoodsimage(String goodsimage) {
        this.goodsimage = goodsimage;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    /**
     * isFlag and getFlag both return the same boolean field, so either accessor style reads the
     * same value.
     */
    public boolean isFlag() {
        return flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    /**
     * Declared between the accessors, but both flag and ids are written to and read from the
     * parcel like the fields above.
     */
    private boolean flag;
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getShopcartid() {
        return shopcartid;
    }

    public void setShopcartid(int shopcartid) {
        this.shopcartid = shopcartid;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTamount() {
        return tamount;
    }

    public void setTamount(int tamount) {
        this.tamount = tamount;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getFreighttype() {
        return freighttype;
    }

    public void setFreighttype(String freighttype) {
        this.freighttype = freighttype;
    }

    public int getFreightprice() {
        return freightprice;
    }

    public void setFreightprice(int freightprice) {
        this.freightprice = freightprice;
    }

    public GoodsList() {
    }

    /**
     * Android finds this static field by name. It calls the protected constructor, so any field
     * that constructor skips keeps its default.
     */
    public static final Creator<GoodsList> CREATOR = new Creator<GoodsList>() {
        @Override
        public GoodsList createFromParcel(Parcel source) {
            return new GoodsList(source);
        }

        @Override
        public GoodsList[] newArray(int size) {
            return new GoodsList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the constructor reads in the same sequence. id is
        // written last even though it is declared earlier, so a field inserted anywhere must be
        // mirrored at the same position in the constructor.
        dest.writeString(this.skuvalues);
        dest.writeInt(this.shopcartid);
        dest.writeInt(this.goodsnum);
        dest.writeString(this.name);
        dest.writeInt(this.goodsid);
        dest.writeInt(this.inventoryid);
        dest.writeString(this.realmoney);
        dest.writeString(this.goodsimage);
        // flag is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.ids);
        dest.writeString(this.price);
        dest.writeInt(this.tamount);
        dest.writeString(this.commission);
        dest.writeString(this.img);
        dest.writeString(this.sku);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeInt(this.isflag);
        dest.writeInt(this.amount);
        dest.writeString(this.freighttype);
        dest.writeInt(this.freightprice);
        dest.writeInt(this.id);
    }

    /**
     * Reached through CREATOR, and through GoodsData's CREATOR for that subclass.
     */
    protected GoodsList(Parcel in) {
        this.skuvalues = in.readString();
        this.shopcartid = in.readInt();
        this.goodsnum = in.readInt();
        this.name = in.readString();
        this.goodsid = in.readInt();
        this.inventoryid = in.readInt();
        this.realmoney = in.readString();
        this.goodsimage = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 encoding used when writing.
        this.flag = in.readByte() != 0;
        this.ids = in.readString();
        this.price = in.readString();
        this.tamount = in.readInt();
        this.commission = in.readString();
        this.img = in.readString();
        this.sku = in.readString();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.isflag = in.readInt();
        this.amount = in.readInt();
        this.freighttype = in.readString();
        this.freightprice = in.readInt();
        // id is the last value read, matching its last position in writeToParcel.
        this.id = in.readInt();
    }
}
