/*
 * Holds one return or after-sales service record as a flat bean: identifiers, refund amounts as
 * text, the return address, logistics data, complaint and ruling fields, and three lists of
 * ReturnGoodsImage. Nearly all accessors get or set a field directly. The two refund getters are
 * the exception: they parse the stored text and pass it through CommonUtils.getDouble. The class
 * implements Parcelable so a record can move between Android components. writeToParcel writes
 * every field in one fixed sequence, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same sequence, so the two must always be edited together.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltevex.comehelpme.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货商品基本信息
 */
public class ReturnGoodsInfo implements Parcelable {
    /**
     * Boxed Integer fields such as this one can be null, and they are parcelled with writeValue
     * and readValue, so a null survives the round trip instead of turning into 0.
     */
    private Integer returngoodsid;  //Numeric(20, 0)	否	服务申请信息ID (与虚拟主键ID格式匹配 servicesid)
    private String name;   //TITLE
    private String basename;

    private String custervicetel;//店铺客服电话

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getCustervicetel() {
        return custervicetel;
    }

    public void setCustervicetel(String custervicetel) {
        this.custervicetel = custervicetel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(Integer returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    /**
     * Fields can be declared after the accessors that use them without any effect in Java; what
     * matters for this class is the order in writeToParcel and the Parcel constructor, not the
     * order here.
     */
    private String returngoodsno; //	Char(32)	是	退货编号
    private String orderno;  //	Char(40)	是	订单编号
    private Integer goodsid;  //	Numeric(20, 0)	否	订单商品编号
    private Integer complaintsid;  //	Numeric(20, 0)	否	投诉ID
    private Integer appealid;  //	Numeric(20, 0)	否	申诉ID
    private Integer shopid;  //	Numeric(20, 0)	否	店铺ID
    private Integer ruserid;  //	Numeric(20, 0)	否	店铺会员ID
    private Integer customeruserid;  //	Numeric(20, 0)	否	客户会员ID
    /**
     * Stored as text, but getRefundamount parses it with Double.parseDouble. It must therefore
     * hold numeric text, for example "12.50", before that getter is called; null or non-numeric
     * text makes the getter throw.
     */
    private String refundamount;  //	Number(18, 2)	否	退款金额
    /**
     * Same rule as refundamount: getRealityrefundamount parses this text, so it must be numeric
     * before that getter runs.
     */
    private String realityrefundamount;  //	Number(18, 2)	否	实际退款金额
    private Integer returnnum;  //	Numeric(4, 0)	否	申请退货数量
    private String interkey;  //	Char(32)	否	内部关联ID (关联虚拟主键ID serviceid)
    /**
     * Primitive long, so an unset value reads as 0, never null. It is parcelled with writeLong,
     * and the same holds for every other long field in this class.
     */
    private long timeouttime;  //	Numeric(16, 0)	是	过期时间
    private Integer refundrequest;  //	Numeric(10, 0)	是	要求退款的方式(0：原路返回， 1：银行卡返回)
    private String province;  //	Char(50)	是	省
    private String city;  //	Char(50)	是	市
    private String county;  //	Char(50)	是	县(区)
    private String detailaddress;  //	Char(100)	否	具体的地址
    private Integer isvalid;  //	Numeric(10, 0)	是	是否有效	有效：1 无效：-1
    private long createdate;  //	Numeric(16, 0)	是	创建时间
    private String returnreason;  //	Char(200)	是	退货原因
    private long returntime;  //	Numeric(16, 0)	是	申请退货时间
    private String logisticscompany;  //	Char(50)	是	物流公司
    private String logisticsnum;  //	Char(50)	否	物流单号
    private Integer inventoryID;  //	Numeric(20, 0)	否	库存ID
    private String receiveruser;  //	Char(40)	否	收货人
    private String receiverphone;  //	Char(15)	否	收货电话
    private long approvetime;  //	Numeric(16, 0)	否	审核时间
    private long returngoodstime;  //	Numeric(16, 0)	否	退货发货时间
    private long shopmodifytime;  //	Numeric(16, 0)	否	商家定时任务修改时间
    private long userapprovetime;  //	Numeric(16, 0)	否	自动审核时间
    private String mego; //	NVARCHAR2(1000)	否	平台消息备注
    private String rejectreason;  //	NVARCHAR2(1000)	否	拒绝原因（用户审核）
    private String shopmego;  //	NVARCHAR2(500)	否	商家备注
    private Integer customeruserisvalid;  //	Numeric(10, 0)	否	用户状态
    private Integer status;  //	Numeric(10, 0)	否	退货状态（1.退货流程正常审核中 2.退货拒绝（已关闭）：平台：不同意退货  商家：已拒绝 用户：退货失败 3.不处理 4.不处理 5.退货完成（已关闭）：平台退款 用户：退货退款 商家：完成退款/退货完成 6.申诉中（已申诉） 7.关闭原因：已取消）
    private Integer serviceguarantee;  //	Numeric(10, 0)	是	售后保障：0、未获得1、已获得（购物赠送的目前不算）
    private long endtime;  //服务结束时间
    /**
     * Null until a setter assigns it. An object rebuilt from a Parcel always holds an ArrayList
     * here instead, because the Parcel constructor creates one before reading into it.
     */
    private List<ReturnGoodsImage> returngoodsimages; //申请服务资料图片

    public List<ReturnGoodsImage> getReturngoodsimages() {
        return returngoodsimages;
    }

    public void setReturngoodsimages(List<ReturnGoodsImage> returngoodsimages) {
        this.returngoodsimages = returngoodsimages;
    }

    private String complaintsorderno;   //	Char(40)	否	投诉退货订单号

    public String getComplaintsorderno() {
        return complaintsorderno;
    }

    public void setComplaintsorderno(String complaintsorderno) {
        this.complaintsorderno = complaintsorderno;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPlaintiff() {
        return plaintiff;
    }

    public void setPlaintiff(Integer plaintiff) {
        this.plaintiff = plaintiff;
    }

    public Integer getDefendant() {
        return defendant;
    }

    public void setDefendant(Integer defendant) {
        this.defendant = defendant;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCstatus() {
        return cstatus;
    }

    public void setCstatus(Integer cstatus) {
        this.cstatus = cstatus;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public Integer getJudgerole() {
        return judgerole;
    }

    public void setJudgerole(Integer judgerole) {
        this.judgerole = judgerole;
    }

    public String getJudgereason() {
        return judgereason;
    }

    public void setJudgereason(String judgereason) {
        this.judgereason = judgereason;
    }

    public long getHandletime() {
        return handletime;
    }

    public void setHandletime(long handletime) {
        this.handletime = handletime;
    }

    public String getContradictMessage() {
        return contradictMessage;
    }

    public void setContradictMessage(String contradictMessage) {
        this.contradictMessage = contradictMessage;
    }

    public Integer getIscancel() {
        return iscancel;
    }

    public void setIscancel(Integer iscancel) {
        this.iscancel = iscancel;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Complaint and ruling fields. Their accessors appear above, and they are parcelled as a block
     * between complaintsorderno and timeout.
     */
    private Integer type;  //	Numeric(10, 0)	否	服务类型		（0、仅退款1、退货退款）
    private Integer plaintiff;  //	Numeric(10, 0)	否	申请人（10131客户，10132店铺）
    private Integer defendant;  //	Numeric(10, 0)	否	被申请人（10131客户，10132店铺）
    private String message;  //Char(500)	是	投诉信息记录
    private Integer cstatus;  //	Numeric(10, 0)	否	投诉状态（10174客户待提交申诉 ，10175店铺待提供证据，10176待官方处理，10177官方已同意，10178客户申诉成功，10179商家申诉成功）
    private String judge;  //	Char(400)	否	裁决内容
    private Integer judgerole;  //	Numeric(10, 0)	否	裁决内容责任方(1.客户全责，2.商家全责，3.双方同责，4.双方无责）
    private String judgereason;  //	Char(200)	否	裁决原因
    private long handletime;  //Numeric(16, 0)	否	处理时间
    private String contradictMessage;  //	Char(500)	否	申诉信息记录
    private Integer iscancel;  //是否取消1：是0：否
    /**
     * A separate long from timeouttime. Each is parcelled on its own: timeouttime comes early in
     * the sequence, and this one comes right after iscancel.
     */
    private long timeout;
    /**
     * Like returngoodsimages, this list is null on a new object but never null on one recreated
     * from a Parcel.
     */
    private List<ReturnGoodsImage> complaintsUserImages; //申请购买者资料图片

    public List<ReturnGoodsImage> getComplaintsUserImages() {
        return complaintsUserImages;
    }

    public void setComplaintsUserImages(List<ReturnGoodsImage> complaintsUserImages) {
        this.complaintsUserImages = complaintsUserImages;
    }

    private List<ReturnGoodsImage> complaintsShopImages; //商家申诉客户的资料图片

    public List<ReturnGoodsImage> getComplaintsShopImages() {
        return complaintsShopImages;
    }

    public void setComplaintsShopImages(List<ReturnGoodsImage> complaintsShopImages) {
        this.complaintsShopImages = complaintsShopImages;
    }

    private long serviceTime; //申请服务时间

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public Integer getServiceguarantee() {
        return serviceguarantee;
    }

    public void setServiceguarantee(Integer serviceguarantee) {
        this.serviceguarantee = serviceguarantee;
    }

    /**
     * Parcelled near the end of the sequence, right after serviceTime and before logisticsremark.
     */
    private String reasontext;

    public String getReasontext() {
        return reasontext;
    }

    public void setReasontext(String reasontext) {
        this.reasontext = reasontext;
    }

    public String getRejectreason() {
        return rejectreason;
    }

    public void setRejectreason(String rejectreason) {
        this.rejectreason = rejectreason;
    }

    public String getShopmego() {
        return shopmego;
    }

    public void setShopmego(String shopmego) {
        this.shopmego = shopmego;
    }

    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMego() {
        return mego;
    }

    public void setMego(String mego) {
        this.mego = mego;
    }

    public long getApprovetime() {
        return approvetime;
    }

    public void setApprovetime(long approvetime) {
        this.approvetime = approvetime;
    }

    public long getReturngoodstime() {
        return returngoodstime;
    }

    public void setReturngoodstime(long returngoodstime) {
        this.returngoodstime = returngoodstime;
    }

    public long getShopmodifytime() {
        return shopmodifytime;
    }

    public void setShopmodifytime(long shopmodifytime) {
        this.shopmodifytime = shopmodifytime;
    }

    public long getUserapprovetime() {
        return userapprovetime;
    }

    public void setUserapprovetime(long userapprovetime) {
        this.userapprovetime = userapprovetime;
    }

    public Integer getInventoryID() {
        return inventoryID;
    }

    public void setInventoryID(Integer inventoryID) {
        this.inventoryID = inventoryID;
    }

    public String getLogisticscompany() {
        return logisticscompany;
    }

    public void setLogisticscompany(String logisticscompany) {
        this.logisticscompany = logisticscompany;
    }

    public String getLogisticsnum() {
        return logisticsnum;
    }

    public void setLogisticsnum(String logisticsnum) {
        this.logisticsnum = logisticsnum;
    }

    public String getReceiveruser() {
        return receiveruser;
    }

    public void setReceiveruser(String receiveruser) {
        this.receiveruser = receiveruser;
    }

    public String getReceiverphone() {
        return receiverphone;
    }

    public void setReceiverphone(String receiverphone) {
        this.receiverphone = receiverphone;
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

    public Integer getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(Integer goodsid) {
        this.goodsid = goodsid;
    }

    public Integer getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(Integer complaintsid) {
        this.complaintsid = complaintsid;
    }

    public Integer getAppealid() {
        return appealid;
    }

    public void setAppealid(Integer appealid) {
        this.appealid = appealid;
    }

    public Integer getShopid() {
        return shopid;
    }

    public void setShopid(Integer shopid) {
        this.shopid = shopid;
    }

    public Integer getRuserid() {
        return ruserid;
    }

    public void setRuserid(Integer ruserid) {
        this.ruserid = ruserid;
    }

    public Integer getCustomeruserid() {
        return customeruserid;
    }

    public void setCustomeruserid(Integer customeruserid) {
        this.customeruserid = customeruserid;
    }

    /**
     * Parses the stored string with Double.parseDouble and returns whatever CommonUtils.getDouble
     * produces from that double; for example, "12.5" becomes 12.5 before the call. A null field
     * throws NullPointerException and text such as "abc" throws NumberFormatException, so nothing
     * is caught here. writeToParcel sends the raw string, not this result.
     */
    public String getRefundamount() {
        return CommonUtils.getDouble(Double.parseDouble(refundamount));
    }

    public void setRefundamount(String refundamount) {
        this.refundamount = refundamount;
    }

    /**
     * Works exactly like getRefundamount, only on realityrefundamount: parse the text, then return
     * the CommonUtils.getDouble result. It has the same exceptions on null or non-numeric text.
     */
    public String getRealityrefundamount() {
        return CommonUtils.getDouble(Double.parseDouble(realityrefundamount));
    }

    public void setRealityrefundamount(String realityrefundamount) {
        this.realityrefundamount = realityrefundamount;
    }

    public Integer getReturnnum() {
        return returnnum;
    }

    public void setReturnnum(Integer returnnum) {
        this.returnnum = returnnum;
    }

    public String getInterkey() {
        return interkey;
    }

    public void setInterkey(String interkey) {
        this.interkey = interkey;
    }

    public long getTimeouttime() {
        return timeouttime;
    }

    public void setTimeouttime(long timeouttime) {
        this.timeouttime = timeouttime;
    }

    public Integer getRefundrequest() {
        return refundrequest;
    }

    public void setRefundrequest(Integer refundrequest) {
        this.refundrequest = refundrequest;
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

    public Integer getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(Integer isvalid) {
        this.isvalid = isvalid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getReturnreason() {
        return returnreason;
    }

    public void setReturnreason(String returnreason) {
        this.returnreason = returnreason;
    }

    public long getReturntime() {
        return returntime;
    }

    public void setReturntime(long returntime) {
        this.returntime = returntime;
    }

    /**
     * Declared last and also parcelled last. Any new field appended to writeToParcel after it must
     * be read after complaintstime in the Parcel constructor.
     */
    private long complaintstime;//申请投诉时间

    public long getComplaintstime() {
        return complaintstime;
    }

    public void setComplaintstime(long complaintstime) {
        this.complaintstime = complaintstime;
    }

    /**
     * Parcelled second to last, between reasontext and complaintstime.
     */
    private String logisticsremark;

    public String getLogisticsremark() {
        return logisticsremark;
    }

    public void setLogisticsremark(String logisticsremark) {
        this.logisticsremark = logisticsremark;
    }

    /**
     * Leaves every field at its Java default: Integer, String and List fields null, and long
     * fields 0. This is the starting state before setters fill the record.
     */
    public ReturnGoodsInfo() {
        super();
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content that
     * describeContents can flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in a fixed order that ReturnGoodsInfo(Parcel) reads back one for one. A
     * Parcel carries no field names, so adding, removing or moving a line here without the same
     * change there shifts every later value onto the wrong field. Integer fields use writeValue,
     * which also records null, String fields use writeString, and long fields use writeLong. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Worked case: with returngoodsid null, writeValue records a null marker. The
        // constructor's readValue then returns null, and the cast to Integer accepts it.
        dest.writeValue(this.returngoodsid);
        dest.writeString(this.returngoodsno);
        dest.writeString(this.orderno);
        dest.writeValue(this.goodsid);
        dest.writeValue(this.complaintsid);
        dest.writeValue(this.appealid);
        dest.writeValue(this.shopid);
        dest.writeValue(this.ruserid);
        dest.writeValue(this.customeruserid);
        // The raw refund strings are written as stored, not the formatted text the refund getters
        // return, so an unparsed value comes back unchanged.
        dest.writeString(this.refundamount);
        dest.writeString(this.realityrefundamount);
        dest.writeValue(this.returnnum);
        dest.writeString(this.interkey);
        dest.writeLong(this.timeouttime);
        dest.writeValue(this.refundrequest);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.detailaddress);
        dest.writeValue(this.isvalid);
        dest.writeLong(this.createdate);
        dest.writeString(this.returnreason);
        dest.writeLong(this.returntime);
        dest.writeString(this.logisticscompany);
        dest.writeString(this.logisticsnum);
        dest.writeValue(this.inventoryID);
        dest.writeString(this.receiveruser);
        dest.writeString(this.receiverphone);
        dest.writeLong(this.approvetime);
        dest.writeLong(this.returngoodstime);
        dest.writeLong(this.shopmodifytime);
        dest.writeLong(this.userapprovetime);
        dest.writeString(this.mego);
        dest.writeString(this.rejectreason);
        dest.writeString(this.shopmego);
        dest.writeValue(this.customeruserisvalid);
        dest.writeValue(this.status);
        dest.writeValue(this.serviceguarantee);
        // endtime is followed by basename, custervicetel and name. Those three fields are declared
        // at the top of the class but sit in the middle of the parcel order.
        dest.writeLong(this.endtime);
        dest.writeString(this.basename);
        dest.writeString(this.custervicetel);
        dest.writeString(this.name);
        dest.writeString(this.complaintsorderno);
        dest.writeValue(this.type);
        dest.writeValue(this.plaintiff);
        dest.writeValue(this.defendant);
        dest.writeString(this.message);
        dest.writeValue(this.cstatus);
        dest.writeString(this.judge);
        dest.writeValue(this.judgerole);
        dest.writeString(this.judgereason);
        dest.writeLong(this.handletime);
        dest.writeString(this.contradictMessage);
        dest.writeValue(this.iscancel);
        dest.writeLong(this.timeout);
        // writeList writes the size and then each element through writeValue, so every
        // ReturnGoodsImage in the list must be a type that Parcel can write. The three image lists
        // go out in the order returngoodsimages, complaintsUserImages, complaintsShopImages.
        dest.writeList(this.returngoodsimages);
        dest.writeList(this.complaintsUserImages);
        dest.writeList(this.complaintsShopImages);
        dest.writeLong(this.serviceTime);
        dest.writeString(this.reasontext);
        dest.writeString(this.logisticsremark);
        // Last value written; it must match the final readLong in the Parcel constructor.
        dest.writeLong(this.complaintstime);
    }

    /**
     * Rebuilds a record by reading the fields in exactly the order writeToParcel wrote them, and
     * it is reached through CREATOR.createFromParcel. If the orders drift apart, values land on
     * the wrong fields, or a cast fails with ClassCastException when a String sits where an
     * Integer is expected.
     */
    protected ReturnGoodsInfo(Parcel in) {
        // The cast assumes the value at this position was written by writeValue from an Integer or
        // null. Any other type there throws ClassCastException.
        this.returngoodsid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.returngoodsno = in.readString();
        this.orderno = in.readString();
        this.goodsid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.complaintsid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.appealid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ruserid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customeruserid = (Integer) in.readValue(Integer.class.getClassLoader());
        // Refund amounts come back as the same raw strings that were written. No parsing happens
        // here, so bad text only fails later, in the refund getters.
        this.refundamount = in.readString();
        this.realityrefundamount = in.readString();
        this.returnnum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.interkey = in.readString();
        this.timeouttime = in.readLong();
        this.refundrequest = (Integer) in.readValue(Integer.class.getClassLoader());
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.detailaddress = in.readString();
        this.isvalid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createdate = in.readLong();
        this.returnreason = in.readString();
        this.returntime = in.readLong();
        this.logisticscompany = in.readString();
        this.logisticsnum = in.readString();
        this.inventoryID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.receiveruser = in.readString();
        this.receiverphone = in.readString();
        this.approvetime = in.readLong();
        this.returngoodstime = in.readLong();
        this.shopmodifytime = in.readLong();
        this.userapprovetime = in.readLong();
        this.mego = in.readString();
        this.rejectreason = in.readString();
        this.shopmego = in.readString();
        this.customeruserisvalid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceguarantee = (Integer) in.readValue(Integer.class.getClassLoader());
        this.endtime = in.readLong();
        this.basename = in.readString();
        this.custervicetel = in.readString();
        this.name = in.readString();
        this.complaintsorderno = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.plaintiff = (Integer) in.readValue(Integer.class.getClassLoader());
        this.defendant = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.cstatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.judge = in.readString();
        this.judgerole = (Integer) in.readValue(Integer.class.getClassLoader());
        this.judgereason = in.readString();
        this.handletime = in.readLong();
        this.contradictMessage = in.readString();
        this.iscancel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeout = in.readLong();
        // A new list is created first because readList adds elements into the list it is given. A
        // list that was null when written comes back empty, not null.
        this.returngoodsimages = new ArrayList<ReturnGoodsImage>();
        in.readList(this.returngoodsimages, ReturnGoodsImage.class.getClassLoader());
        this.complaintsUserImages = new ArrayList<ReturnGoodsImage>();
        in.readList(this.complaintsUserImages, ReturnGoodsImage.class.getClassLoader());
        this.complaintsShopImages = new ArrayList<ReturnGoodsImage>();
        // The image lists are read in the same order they were written. Swapping any two of them
        // would silently swap the user and shop images.
        in.readList(this.complaintsShopImages, ReturnGoodsImage.class.getClassLoader());
        this.serviceTime = in.readLong();
        this.reasontext = in.readString();
        this.logisticsremark = in.readString();
        // Final read, matching the last writeLong in writeToParcel.
        this.complaintstime = in.readLong();
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels a ReturnGoodsInfo.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the requested size with every slot null, for parcelled arrays of this type.
     */
    public static final Creator<ReturnGoodsInfo> CREATOR = new Creator<ReturnGoodsInfo>() {
        @Override
        public ReturnGoodsInfo createFromParcel(Parcel source) {
            return new ReturnGoodsInfo(source);
        }

        @Override
        public ReturnGoodsInfo[] newArray(int size) {
            return new ReturnGoodsInfo[size];
        }
    };
}
