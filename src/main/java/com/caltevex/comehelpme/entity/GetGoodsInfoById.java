/*
 * Holds the details of one goods item as a mutable bean: shop and price data, SKU text, three
 * score strings, image maps and three nested lists of other entities, with several flags stored as
 * ints or strings. The getters and setters store and return fields without checks. It implements
 * Parcelable: writeToParcel flattens all 35 fields in declaration order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR is the hook Android uses to rebuild
 * instances on the receiving side.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetGoodsInfoById implements Parcelable {
    private int id;
    private int shopid;
    private String name;
    /**
     * The price is kept as a String and is never parsed here, unlike costprice, which is a double,
     * so callers do any numeric conversion themselves.
     */
    private String price;
    private int num;
    private int salenum;
    private String shopname;
    private int skugoodsid;
    private int commission;
    private int personfavoritesid;
    private int isrun;//是否跑腿 1 跑腿商品
    private String skuvalues;
    private String Gangsign;
    private int recruitmentId;//招聘Id
    /**
     * Stored as a boolean but parceled as one byte, 1 for true and 0 for false; on reading, any
     * nonzero byte becomes true.
     */
    private boolean isred;
    private int helptype;
    private String Isappmyshop;
    private int isservice;
    private String address;
    private int Logisticstype;//1是支持配送 0否支持配送
    private double gooddistance;
    private String logo;
    //Goods
    private String sku;
    //goods 的 skuremark
    private String skuremark;
    private String descscore;
    private String servicescore;
    private String speedscore;
    //图片对象集合
    private List<Map<String, String>> goodsimages;

    /**
     * These three lists hold Parcelable entities written with writeTypedList, so no element type
     * is stored. Reading relies on the ExcommiTments, HistoryOrder and Evaluation CREATOR fields,
     * and each element class must write and read its own fields in matching order.
     */
    private List<ExcommiTments> excommitments;
    private List<HistoryOrder> historyorder;
    private List<Evaluation> evaluation;
    /**
     * A separate count set by the caller; nothing in this class ties it to the size of the
     * evaluation list.
     */
    private int evaluationnum;
    private String Redsign;

    private double costprice;//商品成本价

    private int isAirlines;//是否支持航空取货

    public int getIsAirlines() {
        return isAirlines;
    }

    public void setIsAirlines(int isAirlines) {
        this.isAirlines = isAirlines;
    }

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public String getRedsign() {
        return Redsign;
    }

    public void setRedsign(String redsign) {
        Redsign = redsign;
    }

    public int getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(int recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSalenum() {
        return salenum;
    }

    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getSkugoodsid() {
        return skugoodsid;
    }

    public void setSkugoodsid(int skugoodsid) {
        this.skugoodsid = skugoodsid;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getPersonfavoritesid() {
        return personfavoritesid;
    }

    public void setPersonfavoritesid(int personfavoritesid) {
        this.personfavoritesid = personfavoritesid;
    }

    public int getIsrun() {
        return isrun;
    }

    public void setIsrun(int isrun) {
        this.isrun = isrun;
    }

    public String getSkuvalues() {
        return skuvalues;
    }

    public void setSkuvalues(String skuvalues) {
        this.skuvalues = skuvalues;
    }

    public String getGangsign() {
        return Gangsign;
    }

    public void setGangsign(String gangsign) {
        Gangsign = gangsign;
    }

    /**
     * The boolean getter is named after the field itself and pairs with setIsred below; it returns
     * the value that writeToParcel stores as a byte.
     */
    public boolean isred() {
        return isred;
    }

    public void setIsred(boolean isred) {
        this.isred = isred;
    }

    public int getHelptype() {
        return helptype;
    }

    public void setHelptype(int helptype) {
        this.helptype = helptype;
    }

    public String getIsappmyshop() {
        return Isappmyshop;
    }

    public void setIsappmyshop(String isappmyshop) {
        Isappmyshop = isappmyshop;
    }

    public int getIsservice() {
        return isservice;
    }

    public void setIsservice(int isservice) {
        this.isservice = isservice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLogisticstype() {
        return Logisticstype;
    }

    public void setLogisticstype(int logisticstype) {
        Logisticstype = logisticstype;
    }

    public double getGooddistance() {
        return gooddistance;
    }

    public void setGooddistance(double gooddistance) {
        this.gooddistance = gooddistance;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuremark() {
        return skuremark;
    }

    public void setSkuremark(String skuremark) {
        this.skuremark = skuremark;
    }

    public String getDescscore() {
        return descscore;
    }

    public void setDescscore(String descscore) {
        this.descscore = descscore;
    }

    public String getServicescore() {
        return servicescore;
    }

    public void setServicescore(String servicescore) {
        this.servicescore = servicescore;
    }

    public String getSpeedscore() {
        return speedscore;
    }

    public void setSpeedscore(String speedscore) {
        this.speedscore = speedscore;
    }

    public List<Map<String, String>> getGoodsimages() {
        return goodsimages;
    }

    public void setGoodsimages(List<Map<String, String>> goodsimages) {
        this.goodsimages = goodsimages;
    }

    public List<ExcommiTments> getExcommitments() {
        return excommitments;
    }

    public void setExcommitments(List<ExcommiTments> excommitments) {
        this.excommitments = excommitments;
    }

    public List<HistoryOrder> getHistoryorder() {
        return historyorder;
    }

    public void setHistoryorder(List<HistoryOrder> historyorder) {
        this.historyorder = historyorder;
    }

    public List<Evaluation> getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(List<Evaluation> evaluation) {
        this.evaluation = evaluation;
    }

    public int getEvaluationnum() {
        return evaluationnum;
    }

    public void setEvaluationnum(int evaluationnum) {
        this.evaluationnum = evaluationnum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.shopid);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeInt(this.num);
        dest.writeInt(this.salenum);
        dest.writeString(this.shopname);
        dest.writeInt(this.skugoodsid);
        dest.writeInt(this.commission);
        dest.writeInt(this.personfavoritesid);
        dest.writeInt(this.isrun);
        dest.writeString(this.skuvalues);
        dest.writeString(this.Gangsign);
        dest.writeInt(this.recruitmentId);
        dest.writeByte(this.isred ? (byte) 1 : (byte) 0);
        dest.writeInt(this.helptype);
        dest.writeString(this.Isappmyshop);
        dest.writeInt(this.isservice);
        dest.writeString(this.address);
        dest.writeInt(this.Logisticstype);
        dest.writeDouble(this.gooddistance);
        dest.writeString(this.logo);
        dest.writeString(this.sku);
        dest.writeString(this.skuremark);
        dest.writeString(this.descscore);
        dest.writeString(this.servicescore);
        dest.writeString(this.speedscore);
        dest.writeList(this.goodsimages);
        // writeTypedList records a length of -1 for a null list, and createTypedArrayList turns
        // that back into null, so a null list comes back as null after the round trip.
        dest.writeTypedList(this.excommitments);
        dest.writeTypedList(this.historyorder);
        dest.writeTypedList(this.evaluation);
        dest.writeInt(this.evaluationnum);
        dest.writeString(this.Redsign);
        dest.writeDouble(this.costprice);
        dest.writeInt(this.isAirlines);
    }

    /**
     * Leaves every field at its Java default (0, 0.0, false or null), so the object can then be
     * filled through the setters.
     */
    public GetGoodsInfoById() {
    }

    /**
     * Reads exactly what writeToParcel wrote, field by field in the same order. It is protected,
     * so code outside the package and subclasses obtains instances through CREATOR.
     */
    protected GetGoodsInfoById(Parcel in) {
        this.id = in.readInt();
        this.shopid = in.readInt();
        this.name = in.readString();
        this.price = in.readString();
        this.num = in.readInt();
        this.salenum = in.readInt();
        this.shopname = in.readString();
        this.skugoodsid = in.readInt();
        this.commission = in.readInt();
        this.personfavoritesid = in.readInt();
        this.isrun = in.readInt();
        this.skuvalues = in.readString();
        this.Gangsign = in.readString();
        this.recruitmentId = in.readInt();
        this.isred = in.readByte() != 0;
        this.helptype = in.readInt();
        this.Isappmyshop = in.readString();
        this.isservice = in.readInt();
        this.address = in.readString();
        this.Logisticstype = in.readInt();
        this.gooddistance = in.readDouble();
        this.logo = in.readString();
        this.sku = in.readString();
        this.skuremark = in.readString();
        this.descscore = in.readString();
        this.servicescore = in.readString();
        this.speedscore = in.readString();
        // readList fills a list passed to it instead of returning one, so an empty ArrayList is
        // created first. The class loader argument is what readList uses to resolve element
        // classes.
        this.goodsimages = new ArrayList<Map<String, String>>();
        in.readList(this.goodsimages, List.class.getClassLoader());
        this.excommitments = in.createTypedArrayList(ExcommiTments.CREATOR);
        this.historyorder = in.createTypedArrayList(HistoryOrder.CREATOR);
        this.evaluation = in.createTypedArrayList(Evaluation.CREATOR);
        this.evaluationnum = in.readInt();
        this.Redsign = in.readString();
        this.costprice = in.readDouble();
        this.isAirlines = in.readInt();
    }

    /**
     * Android reads this public static field by the name CREATOR when unparceling.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<GetGoodsInfoById> CREATOR = new Creator<GetGoodsInfoById>() {
        @Override
        public GetGoodsInfoById createFromParcel(Parcel source) {
            return new GetGoodsInfoById(source);
        }

        @Override
        public GetGoodsInfoById[] newArray(int size) {
            return new GetGoodsInfoById[size];
        }
    };
}
