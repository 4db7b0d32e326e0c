/*
 * Carries the data for one order card: the order number and states, a single goods line with
 * price, commission and SKU text, totals, an optional list of GoodsArray lines, an isbuyer flag
 * and a group of ps-prefixed text fields. It implements Parcelable, so it can be sent between
 * Android components. writeToParcel writes all 31 fields in one fixed sequence, and the protected
 * Parcel constructor reads them back in the same sequence. Boxed numbers go through writeValue and
 * readValue so that null survives, while the nested list goes through the typed-list calls with
 * GoodsArray.CREATOR.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatOrderCardData  implements Parcelable {

    /**
     * goodsnum : 1
     * size : 0
     * returnid :
     * consumptiontype : 10
     * orderno : DD1611130297
     * orderstate : 待支付
     * returnstate : 0
     * commission : 0.0
     * goodsid : 1410
     * inventoryid : 795
     * status : 待支付
     * img : 1468460992234.jpg
     * name : 商品A004
     * price : 0.01
     * type : 1
     * DistributionMode : 1
     * skuValues :
     * goodsArray : [{"goodsid":1410,"inventoryid":795,"consumptiontype":10,"status":"待支付","img":"1468460992234.jpg","name":"商品A004","price":0.01,"type":1,"DistributionMode":1},{"goodsid":1410,"inventoryid":795,"consumptiontype":20,"skuValues":"白逼人","status":"待支付","img":"1468460992234.jpg","name":"商品A004","price":0.01,"type":1,"DistributionMode":1}]
     */

    private int goodsnum;
    private int size;
    private String hxacount;
    /**
     * Boxed so it can be null; the sample shows an empty returnid, which a primitive could not
     * represent as absent.
     */
    private Integer returnid;
    /**
     * In the sample, goods lines carry the values 10 and 20; no code in this class interprets the
     * value.
     */
    private int consumptiontype;
    private String orderno;
    private String orderstate;
    private String returnstate;
    /**
     * commission, price, returnmoney, totalprice and totalcommission are all boxed Double and may
     * be null. The getters return that null as is, so unboxing one at a call site can throw
     * NullPointerException.
     */
    private Double commission;
    private int goodsid;
    private int inventoryid;
    /**
     * orderstate and status hold display text, such as 待支付 in the sample, and no code here
     * compares them.
     */
    private String status;
    private String img;
    private String name;
    private Double price;
    private int type;
    /**
     * The capitalised field name matches the key used in the sample.
     */
    private int DistributionMode;
    private String skuValues;
    private Double returnmoney; //总退款额
    private Double totalprice;//支付商品总金额
    private Double totalcommission;//合计与实际支付时可能不一样
    /**
     * Null until set. In the sample, each element repeats the goods id and inventory id with its
     * own consumptiontype, for example 10 and 20.
     */
    private List<GoodsArray> goodsArray;
    private String isbuyer; // 0可售后  1不可以售后
    /**
     * This field and the other ps-prefixed fields are only stored, parceled and printed here; no
     * logic in this class reads them.
     */
    private String pstitle;
    private String psdetailinfo;
    private String pseventid;
    private String psredpacketid;
    private String psoverduetime;
    private String psuserid;
    private String pstype;
    private String psorderno;

    public String getPsorderno() {
        return psorderno;
    }

    public void setPsorderno(String psorderno) {
        this.psorderno = psorderno;
    }

    public String getPstype() {
        return pstype;
    }

    public void setPstype(String pstype) {
        this.pstype = pstype;
    }

    /**
     * Reads the same field as getReturnMoney below. Both accessor pairs share returnmoney, so a
     * write through either pair is seen by both.
     */
    public Double getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(Double returnmoney) {
        this.returnmoney = returnmoney;
    }

    public String getPsuserid() {
        return psuserid;
    }

    public void setPsuserid(String psuserid) {
        this.psuserid = psuserid;
    }

    public String getPsoverduetime() {
        return psoverduetime;
    }

    public void setPsoverduetime(String psoverduetime) {
        this.psoverduetime = psoverduetime;
    }

    public String getPsredpacketid() {
        return psredpacketid;
    }

    public void setPsredpacketid(String psredpacketid) {
        this.psredpacketid = psredpacketid;
    }

    public String getPseventid() {
        return pseventid;
    }

    public void setPseventid(String pseventid) {
        this.pseventid = pseventid;
    }

    public String getPsdetailinfo() {
        return psdetailinfo;
    }

    public void setPsdetailinfo(String psdetailinfo) {
        this.psdetailinfo = psdetailinfo;
    }

    public String getPstitle() {
        return pstitle;
    }

    public void setPstitle(String pstitle) {
        this.pstitle = pstitle;
    }

    public String getIsbuyer() {
        return isbuyer;
    }

    public void setIsbuyer(String isbuyer) {
        this.isbuyer = isbuyer;
    }

    public Double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(Double totalprice) {
        this.totalprice = totalprice;
    }

    public Double getTotalcommission() {
        return totalcommission;
    }

    public void setTotalcommission(Double totalcommission) {
        this.totalcommission = totalcommission;
    }

    public List<GoodsArray> getGoodsArray() {
        return goodsArray;
    }

    public void setGoodsArray(List<GoodsArray> goodsArray) {
        this.goodsArray = goodsArray;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getHxacount() {
        return hxacount;
    }

    public void setHxacount(String hxacount) {
        this.hxacount = hxacount;
    }

    public Integer getReturnid() {
        return returnid;
    }

    public void setReturnid(Integer returnid) {
        this.returnid = returnid;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDistributionMode() {
        return DistributionMode;
    }

    /**
     * The parameter differs from the field only in case, which is why the assignment needs no this
     * qualifier.
     */
    public void setDistributionMode(int distributionMode) {
        DistributionMode = distributionMode;
    }

    public String getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(String skuValues) {
        this.skuValues = skuValues;
    }

    /**
     * An alias of getReturnmoney: the same field with different capitalisation.
     */
    public Double getReturnMoney() {
        return returnmoney;
    }

    /**
     * Has the same effect as setReturnmoney.
     */
    public void setReturnMoney(Double returnMoney) {
        returnmoney = returnMoney;
    }
    /**
     * Leaves the boxed fields and goodsArray null and the ints at 0. The Parcel path must be able
     * to carry these nulls.
     */
    public ChatOrderCardData() {
        super();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must stay in step with the Parcel constructor. Inserting or moving a write
        // without the matching read shifts every later value, so an int could be read where a
        // string was written.
        dest.writeInt(this.goodsnum);
        dest.writeInt(this.size);
        dest.writeString(this.hxacount);
        // Uses writeValue rather than writeInt because returnid is a boxed Integer that may be
        // null; writeInt would unbox it and throw on null.
        dest.writeValue(this.returnid);
        dest.writeInt(this.consumptiontype);
        dest.writeString(this.orderno);
        dest.writeString(this.orderstate);
        dest.writeString(this.returnstate);
        dest.writeValue(this.commission);
        dest.writeInt(this.goodsid);
        dest.writeInt(this.inventoryid);
        dest.writeString(this.status);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeValue(this.price);
        dest.writeInt(this.type);
        dest.writeInt(this.DistributionMode);
        dest.writeString(this.skuValues);
        dest.writeString(this.isbuyer);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        // Otherwise, each element is written through its own writeToParcel.
        dest.writeTypedList(this.goodsArray);
        dest.writeValue(this.totalprice);
        dest.writeValue(this.returnmoney);
        dest.writeValue(this.totalcommission);
        // The eight ps fields come last. A field appended after psorderno needs a matching read
        // appended after the final read in the constructor.
        dest.writeString(this.pstitle);
        dest.writeString(this.psdetailinfo);
        dest.writeString(this.pseventid);
        dest.writeString(this.psredpacketid);
        dest.writeString(this.psoverduetime);
        dest.writeString(this.psuserid);
        dest.writeString(this.pstype);
        dest.writeString(this.psorderno);
    }

    /**
     * Reads in exactly the order writeToParcel writes. totalprice and returnmoney are read right
     * after goodsArray, where writeToParcel writes them. Protected, so subclasses
     * can call it.
     */
    protected ChatOrderCardData(Parcel in) {
        this.goodsnum = in.readInt();
        this.size = in.readInt();
        this.hxacount = in.readString();
        // readValue returns the value according to its written type tag, so a null comes back as
        // null and the cast to Integer still succeeds.
        this.returnid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consumptiontype = in.readInt();
        this.orderno = in.readString();
        this.orderstate = in.readString();
        this.returnstate = in.readString();
        // Every boxed Double uses this same readValue pattern: commission, price and the three
        // totals.
        this.commission = (Double) in.readValue(Double.class.getClassLoader());
        this.goodsid = in.readInt();
        this.inventoryid = in.readInt();
        this.status = in.readString();
        this.img = in.readString();
        this.name = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.type = in.readInt();
        this.DistributionMode = in.readInt();
        this.skuValues = in.readString();
        this.isbuyer = in.readString();
        // Rebuilds each element through GoodsArray.CREATOR, and returns null when the writer had a
        // null list.
        this.goodsArray = in.createTypedArrayList(GoodsArray.CREATOR);
        this.totalprice = (Double) in.readValue(Double.class.getClassLoader());
        this.returnmoney = (Double) in.readValue(Double.class.getClassLoader());
        this.totalcommission = (Double) in.readValue(Double.class.getClassLoader());
        this.pstitle = in.readString();
        this.psdetailinfo = in.readString();
        this.pseventid = in.readString();
        this.psredpacketid = in.readString();
        this.psoverduetime = in.readString();
        this.psuserid = in.readString();
        this.pstype = in.readString();
        // The last read; it must remain the counterpart of the last write.
        this.psorderno = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling, so reading this type
     * fails at run time without it.
     */
    public static final Parcelable.Creator<ChatOrderCardData> CREATOR = new Parcelable.Creator<ChatOrderCardData>() {
        @Override
        public ChatOrderCardData createFromParcel(Parcel source) {
            // Always builds a ChatOrderCardData.
            return new ChatOrderCardData(source);
        }

        @Override
        public ChatOrderCardData[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ChatOrderCardData[size];
        }
    };

    /**
     * Prints goodsArray in full, so output grows with the number of goods. returnmoney and
     * totalprice appear here as well.
     */
    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation. goodsnum is listed
        // after returnmoney here, not first as in the field order.
        return "ChatOrderCardData{" +
                "size=" + size +
                ", hxacount='" + hxacount + '\'' +
                ", returnid=" + returnid +
                ", consumptiontype=" + consumptiontype +
                ", orderno='" + orderno + '\'' +
                ", orderstate='" + orderstate + '\'' +
                ", returnstate='" + returnstate + '\'' +
                ", commission=" + commission +
                ", goodsid=" + goodsid +
                ", inventoryid=" + inventoryid +
                ", status='" + status + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", type=" + type +
                ", DistributionMode=" + DistributionMode +
                ", skuValues='" + skuValues + '\'' +
                ", returnmoney=" + returnmoney +
                ", goodsnum=" + goodsnum +
                ", totalprice=" + totalprice +
                ", totalcommission=" + totalcommission +
                ", goodsArray=" + goodsArray +
                ", isbuyer='" + isbuyer + '\'' +
                ", pstitle='" + pstitle + '\'' +
                ", psdetailinfo='" + psdetailinfo + '\'' +
                ", pseventid='" + pseventid + '\'' +
                ", psredpacketid='" + psredpacketid + '\'' +
                ", psoverduetime='" + psoverduetime + '\'' +
                ", psuserid='" + psuserid + '\'' +
                ", pstype='" + pstype + '\'' +
                ", psorderno='" + psorderno + '\'' +
                '}';
    }
}
