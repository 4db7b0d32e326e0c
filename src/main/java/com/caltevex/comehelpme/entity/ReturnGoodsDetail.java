/*
 * Holds over sixty values, among them ids, contact text, addresses, amounts, times, a GoodsList
 * list and three nullable Integer flags, through plain getters and setters that store and return
 * values unchanged. It also implements Parcelable. writeToParcel and the protected Parcel
 * constructor are a matched pair that write and read every declared field in one shared sequence,
 * which differs from declaration order. CREATOR is the hook Android uses to call that constructor,
 * so a new field must be written and read at the same position in both methods.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReturnGoodsDetail implements Parcelable {

    private int id;//退款订单id编号
    /**
     * An int flag, so an unset value is 0. In the parcel it sits near the end, after
     * consumptiontype and before goodslist, not at its declaration position.
     */
    private int isAftermarket;//是否是售后订单
    private int returngoodsid;  //退货单id
    private String returngoodsno; //退货单编号
    private String orderno; //订单编号
    private String payorderno;  //支付编号
    private int goodsid;  //商品id
    /**
     * A String id, unlike the int appealid below, so an unset complaint id is null while an unset
     * appeal id is 0.
     */
    private String complaintsid;  //投诉id
    private int appealid;  //申诉id
    private int shopid; //商户id
    private int ruserid;   //跑男id
    private String nickname;  //租客呢称
    private String name; //租客真实姓名
    private String hxaccount; //租客环信
    private String phone;  //租客手机号
    private String address;  //租客收货地址
    /**
     * Kept as text, like totalprice, totalfreight and totalrunnercost, while orderamount and
     * refundamount are ints; nothing in this class converts between the two forms or checks that
     * they agree.
     */
    private String totalcommission; //商品价格
    private int customeruserid;    //客户id
    private String nick;       //店铺呢称
    private String tel;//店铺的电话
    /**
     * These time values are Strings, as is returntime, unlike the long-valued times such as
     * paytime and createdate, so callers get them back exactly as set, with no parsing or
     * formatting here.
     */
    private String applicationtime;   //申请时间
    private String timeouttime;  //超时判定时间
    /**
     * status, returnstatus and orderstatus are three independent ints; nothing here ties one to
     * another, and each defaults to 0 when unset.
     */
    private int status; //退货状态
    private String province;//省份code
    private String city;//城市code
    private String county;//区县code
    private String detailaddress; //详细地址
    private String memo;//商品备注
    private String rejectreason;  //拒绝退货原因
    private String isvalid;   //判定信息
    private String returnreason;   //退货描述
    private String request;  //用户要求
    private int returnstatus;   //退款单状态
    private String returntime;  //退货时间
    private String logisticscompany;  //物流公司
    private String logisticsNum; //物流单号
    private String shopaddress;  //商户地址
    private String shoptel;    //商户电话
    private String shopmemo;     //商户说明
    private String username;   //订单收货人
    private int orderstatus; //订单状态
    private String headimg;   //客户头像
    private String logo;  //商户头像
    /**
     * paytime and paymentTime are separate long fields, as are deliverytime and deliverGoodsTime.
     * Each has its own getter, setter and parcel slot, and nothing here keeps the pairs in sync.
     */
    private long paytime;  //支付时间
    private long endtime;  //结束时间
    private String freightcompany;   //货运公司
    private String freightcompanyno;   //货运公司编号
    private long deliverytime;         //发货时间
    private long paymentTime;         //支付时间
    private long deliverGoodsTime;         //发货时间
    /**
     * Every long time field defaults to 0 when unset, and that 0 is parceled and read back as 0,
     * so it cannot be told apart from a real value of 0.
     */
    private long confirmTime;         //确认收货时间
    /**
     * Boxed, so an unset value stays null rather than 0. It is written with writeValue, so a null
     * survives unparceling.
     */
    private Integer iscustomerservice;            //用户是否提交申诉/投诉
    private String totalfreight;//运费
    private String totalrunnercost;//跑腿费
    private String totalprice;//总费用
    private int consumptiontype;//消费类型
    /**
     * May be null. writeTypedList records a null list as a length of -1, and createTypedArrayList
     * turns that back into null, so an unset list stays null after unparceling instead of becoming
     * empty.
     */
    private List<GoodsList> goodslist;
    /**
     * Boxed like iscustomerservice. Both delayday and delaytakegoods are written with writeValue,
     * so a null or a set value survives unparceling.
     */
    private Integer delayday; //延迟天数
    private Integer delaytakegoods; //是否延迟确认收货
    /**
     * Unlike the boxed delay fields, these ints cannot hold null: an unset amount is 0 and reads
     * back as 0 after parceling.
     */
    private int refundamount;   //退款金额
    private int orderamount;  //订单金额

    private int isfacepay; //是否为面对面付款
    private String note; //订单备注


    public int getIsAftermarket() {
        return isAftermarket;
    }

    public void setIsAftermarket(int isAftermarket) {
        this.isAftermarket = isAftermarket;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsfacepay() {
        return isfacepay;
    }

    public void setIsfacepay(int isfacepay) {
        this.isfacepay = isfacepay;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the boxed value, which may be null; assigning it straight to an int unboxes it and
     * throws NullPointerException when it was never set.
     */
    public Integer getIscustomerservice() {
        return iscustomerservice;
    }

    public void setIscustomerservice(Integer iscustomerservice) {
        this.iscustomerservice = iscustomerservice;
    }

    public long getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(long deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getFreightcompany() {
        return freightcompany;
    }

    public void setFreightcompany(String freightcompany) {
        this.freightcompany = freightcompany;
    }

    public String getFreightcompanyno() {
        return freightcompanyno;
    }

    public void setFreightcompanyno(String freightcompanyno) {
        this.freightcompanyno = freightcompanyno;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public long getDeliverGoodsTime() {
        return deliverGoodsTime;
    }

    public void setDeliverGoodsTime(long deliverGoodsTime) {
        this.deliverGoodsTime = deliverGoodsTime;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(long confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * May return null, as with getIscustomerservice; compare with a null check before unboxing.
     */
    public Integer getDelayday() {
        return delayday;
    }

    public void setDelayday(Integer delayday) {
        this.delayday = delayday;
    }

    /**
     * Same nullable Integer contract as getDelayday.
     */
    public Integer getDelaytakegoods() {
        return delaytakegoods;
    }

    public void setDelaytakegoods(Integer delaytakegoods) {
        this.delaytakegoods = delaytakegoods;
    }

    public String getTotalcommission() {
        return totalcommission;
    }

    public void setTotalcommission(String totalcommission) {
        this.totalcommission = totalcommission;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Declared here between the accessors, but parceled right after customeruserid; where a field
     * sits in the source has no effect on the parcel order.
     */
    private int userid;

    public int getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(int returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public String getReturngoodsno() {
        return returngoodsno;
    }

    public void setReturngoodsno(String returngoodsno) {
        this.returngoodsno = returngoodsno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(String complaintsid) {
        this.complaintsid = complaintsid;
    }

    public int getAppealid() {
        return appealid;
    }

    public void setAppealid(int appealid) {
        this.appealid = appealid;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getRuserid() {
        return ruserid;
    }

    public void setRuserid(int ruserid) {
        this.ruserid = ruserid;
    }

    public int getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(int customeruserid) {
        this.customeruserid = customeruserid;
    }

    public int getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(int orderamount) {
        this.orderamount = orderamount;
    }

    public int getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(int refundamount) {
        this.refundamount = refundamount;
    }

    public String getApplicationtime() {
        return applicationtime;
    }

    public void setApplicationtime(String applicationtime) {
        this.applicationtime = applicationtime;
    }

    public String getTimeouttime() {
        return timeouttime;
    }

    public void setTimeouttime(String timeouttime) {
        this.timeouttime = timeouttime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getRejectreason() {
        return rejectreason;
    }

    public void setRejectreason(String rejectreason) {
        this.rejectreason = rejectreason;
    }

    public String getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    /**
     * Declared among the accessors, yet written and read between isvalid and returnreason in the
     * parcel.
     */
    private long createdate;   //创建时间

    public String getReturnreason() {
        return returnreason;
    }

    public void setReturnreason(String returnreason) {
        this.returnreason = returnreason;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public int getReturnstatus() {
        return returnstatus;
    }

    public void setReturnstatus(int returnstatus) {
        this.returnstatus = returnstatus;
    }

    public String getReturntime() {
        return returntime;
    }

    public void setReturntime(String returntime) {
        this.returntime = returntime;
    }

    public String getLogisticscompany() {
        return logisticscompany;
    }

    public void setLogisticscompany(String logisticscompany) {
        this.logisticscompany = logisticscompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public String getShopmemo() {
        return shopmemo;
    }

    public void setShopmemo(String shopmemo) {
        this.shopmemo = shopmemo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPayorderno() {
        return payorderno;
    }

    public void setPayorderno(String payorderno) {
        this.payorderno = payorderno;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public String getShoptel() {
        return shoptel;
    }

    public void setShoptel(String shoptel) {
        this.shoptel = shoptel;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getTotalfreight() {
        return totalfreight;
    }

    public String getTotalrunnercost() {
        return totalrunnercost;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setTotalrunnercost(String totalrunnercost) {
        this.totalrunnercost = totalrunnercost;
    }

    public void setTotalfreight(String totalfreight) {
        this.totalfreight = totalfreight;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }

    /**
     * Returns the stored list reference itself, or null if none was set or parceled.
     */
    public List<GoodsList> getGoodslist() {
        return goodslist;
    }

    /**
     * Stores the given reference. Its elements must be GoodsList objects because writeToParcel
     * hands the list to writeTypedList.
     */
    public void setGoodslist(List<GoodsList> goodslist) {
        this.goodslist = goodslist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.returngoodsid);
        // writeString accepts null and readString returns it as null, so every String field here
        // may be null on either side of the parcel.
        dest.writeString(this.returngoodsno);
        dest.writeString(this.orderno);
        dest.writeString(this.payorderno);
        dest.writeInt(this.goodsid);
        dest.writeString(this.complaintsid);
        dest.writeInt(this.appealid);
        dest.writeInt(this.shopid);
        dest.writeString(this.headimg);
        dest.writeString(this.freightcompany);
        dest.writeLong(this.deliverytime);
        dest.writeString(this.freightcompanyno);
        dest.writeInt(this.ruserid);
        dest.writeLong(this.paymentTime);
        dest.writeLong(this.deliverGoodsTime);
        dest.writeLong(this.confirmTime);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeString(this.hxaccount);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.totalcommission);
        dest.writeInt(this.customeruserid);
        dest.writeInt(this.userid);
        dest.writeInt(this.orderamount);
        dest.writeInt(this.refundamount);
        dest.writeString(this.applicationtime);
        dest.writeString(this.timeouttime);
        dest.writeInt(this.status);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.detailaddress);
        dest.writeString(this.memo);
        dest.writeString(this.rejectreason);
        dest.writeString(this.isvalid);
        dest.writeLong(this.createdate);
        dest.writeString(this.returnreason);
        dest.writeString(this.request);
        dest.writeInt(this.returnstatus);
        dest.writeString(this.returntime);
        dest.writeString(this.logisticscompany);
        dest.writeString(this.logisticsNum);
        dest.writeString(this.shopmemo);
        dest.writeString(this.nick);
        dest.writeString(this.tel);
        dest.writeString(this.username);
        dest.writeInt(this.orderstatus);
        dest.writeString(this.logo);
        dest.writeString(this.shopaddress);
        dest.writeString(this.shoptel);
        dest.writeLong(this.paytime);
        dest.writeLong(this.endtime);
        dest.writeString(this.totalprice);
        dest.writeString(this.totalfreight);
        dest.writeString(this.totalrunnercost);
        dest.writeInt(this.consumptiontype);
        dest.writeInt(this.isAftermarket);
        // Writes the list's size followed by its elements through their own writeToParcel, or -1
        // for a null list. The reader uses GoodsList.CREATOR to undo this at the same step.
        dest.writeTypedList(this.goodslist);
        dest.writeInt(this.isfacepay);
        dest.writeString(this.note);
        // These three writeValue calls come last, so any field added after them must also be read
        // after the three readValue calls in the constructor.
        dest.writeValue(this.iscustomerservice);
        dest.writeValue(this.delayday);
        dest.writeValue(this.delaytakegoods);
    }

    /**
     * Declared explicitly so instances can be built empty and filled through setters, since
     * declaring the Parcel constructor removes Java's implicit no-argument one.
     */
    public ReturnGoodsDetail() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes, and each read must match its write in
     * both type and position. Reached through CREATOR here; it is protected, so subclasses may
     * also call it.
     */
    protected ReturnGoodsDetail(Parcel in) {
        this.id = in.readInt();
        this.returngoodsid = in.readInt();
        this.returngoodsno = in.readString();
        this.orderno = in.readString();
        this.payorderno = in.readString();
        this.goodsid = in.readInt();
        this.complaintsid = in.readString();
        this.appealid = in.readInt();
        this.shopid = in.readInt();
        this.headimg = in.readString();
        this.freightcompany = in.readString();
        this.deliverytime = in.readLong();
        this.freightcompanyno = in.readString();
        this.ruserid = in.readInt();
        this.paymentTime = in.readLong();
        this.deliverGoodsTime = in.readLong();
        this.confirmTime = in.readLong();
        this.nickname = in.readString();
        this.name = in.readString();
        this.hxaccount = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.totalcommission = in.readString();
        this.customeruserid = in.readInt();
        this.userid = in.readInt();
        this.orderamount = in.readInt();
        this.refundamount = in.readInt();
        this.applicationtime = in.readString();
        this.timeouttime = in.readString();
        this.status = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.detailaddress = in.readString();
        this.memo = in.readString();
        this.rejectreason = in.readString();
        this.isvalid = in.readString();
        this.createdate = in.readLong();
        this.returnreason = in.readString();
        this.request = in.readString();
        this.returnstatus = in.readInt();
        this.returntime = in.readString();
        this.logisticscompany = in.readString();
        this.logisticsNum = in.readString();
        this.shopmemo = in.readString();
        this.nick = in.readString();
        this.tel = in.readString();
        this.username = in.readString();
        this.orderstatus = in.readInt();
        this.logo = in.readString();
        this.shopaddress = in.readString();
        this.shoptel = in.readString();
        this.paytime = in.readLong();
        this.endtime = in.readLong();
        this.totalprice = in.readString();
        this.totalfreight = in.readString();
        this.totalrunnercost = in.readString();
        this.consumptiontype = in.readInt();
        this.isAftermarket = in.readInt();
        // Rebuilds each element through GoodsList.CREATOR, so GoodsList must expose one; a
        // recorded length of -1 yields null.
        this.goodslist = in.createTypedArrayList(GoodsList.CREATOR);
        this.isfacepay = in.readInt();
        this.note = in.readString();
        // readValue reads the type tag written by writeValue and returns either null or a boxed
        // Integer, using the given class loader to resolve the tagged type. The cast throws
        // ClassCastException only if a different type was written at this position.
        this.iscustomerservice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.delayday = (Integer) in.readValue(Integer.class.getClassLoader());
        this.delaytakegoods = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling, so renaming it stops
     * ReturnGoodsDetail from being read back from a Parcel.
     */
    public static final Creator<ReturnGoodsDetail> CREATOR = new Creator<ReturnGoodsDetail>() {
        @Override
        public ReturnGoodsDetail createFromParcel(Parcel source) {
            return new ReturnGoodsDetail(source);
        }

        @Override
        public ReturnGoodsDetail[] newArray(int size) {
            return new ReturnGoodsDetail[size];
        }
    };
}
