/*
 * Holds one record of twenty-one fields behind plain getters and setters, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens every field into a Parcel in a fixed
 * order. The private Parcel constructor, reached only through CREATOR, reads them back in that
 * same order. The two lists must stay aligned field by field and type by type: adding, removing or
 * reordering a field in one place but not the other shifts every later read onto the wrong bytes.
 * Fields are declared at several points in the class, but only the write and read order matters
 * for the Parcel form.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMyWareHouse implements Parcelable {
    private int id;
    private String name;
    private String img;
    private String classify;
    /**
     * price and money are kept as Strings, so no number parsing or rounding happens here; a null
     * value is written by writeString and comes back as null from readString.
     */
    private String price;
    private int num;
    private String money;
    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors, which holds here
        // because only primitives and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write has a matching read at the same position in the Parcel constructor; ints,
        // longs and doubles take fixed sizes, so one missing or extra write shifts all following
        // reads.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeString(this.classify);
        dest.writeString(this.price);
        dest.writeInt(this.num);
        dest.writeString(this.money);
        dest.writeLong(this.entertime);
        dest.writeLong(this.unsaletime);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.goodsstatus);
        dest.writeLong(this.saletime);
        dest.writeString(this.goodsId);
        dest.writeInt(this.salenum);
        dest.writeInt(this.saleflag);
        dest.writeInt(this.isrun);
        dest.writeInt(this.isservice);
        dest.writeInt(this.distance);
        dest.writeInt(this.Logisticstype);
        // gooddistance and costprice are doubles, unlike the int distance, so their read side must
        // use readDouble; reading either with readInt would leave the rest of the data misaligned.
        dest.writeDouble(this.gooddistance);
        dest.writeDouble(this.costprice);
    }

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public int getLogisticstype() {
        return Logisticstype;
    }

    public void setLogisticstype(int Logisticstype) {
        this.Logisticstype = Logisticstype;
    }

    public double getGooddistance() {
        return gooddistance;
    }

    public void setGooddistance(double gooddistance) {
        this.gooddistance = gooddistance;
    }

    /**
     * entertime and unsaletime are longs and travel through the Parcel with writeLong and
     * readLong, after money and before flag.
     */
    private long entertime;
    private long unsaletime;
    private boolean flag;


    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getUnsaletime() {
        return unsaletime;
    }

    public void setUnsaletime(long unsaletime) {
        this.unsaletime = unsaletime;
    }

    public int getGoodsstatus() {
        return goodsstatus;
    }

    public void setGoodsstatus(int goodsstatus) {
        this.goodsstatus = goodsstatus;
    }

    private int goodsstatus;
    private long saletime;
    private String goodsId;
    private int salenum;
    private int saleflag;
    private int isrun;
    private int isservice;
    private int distance;

    public long getSaletime() {
        return saletime;
    }

    public void setSaletime(long saletime) {
        this.saletime = saletime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public long getEntertime() {
        return entertime;
    }

    public void setEntertime(long entertime) {
        this.entertime = entertime;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * The public no-argument constructor leaves the int, long and double fields at 0, flag false
     * and the strings null until setters run.
     */
    public GetMyWareHouse() {
    }

    /**
     * Logisticstype keeps its capital L in the field and in the accessor parameter; it is an int
     * and is written and read just before the two doubles.
     */
    private int Logisticstype;
    private double gooddistance;
    private double costprice;

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. createFromParcel
     * delegates to the private constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<GetMyWareHouse> CREATOR = new Creator<GetMyWareHouse>() {
        @Override
        public GetMyWareHouse createFromParcel(Parcel source) {
            return new GetMyWareHouse(source);
        }

        @Override
        public GetMyWareHouse[] newArray(int size) {
            return new GetMyWareHouse[size];
        }
    };

    /**
     * Expects a Parcel positioned at the start of one instance's data and reads fields in exactly
     * the order writeToParcel wrote them. For example, a flag of true was stored as byte 1 and is
     * read back as true.
     */
    private GetMyWareHouse(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.img = in.readString();
        this.classify = in.readString();
        this.price = in.readString();
        this.num = in.readInt();
        this.money = in.readString();
        this.entertime = in.readLong();
        this.unsaletime = in.readLong();
        this.flag = in.readByte() != 0;
        this.goodsstatus = in.readInt();
        this.saletime = in.readLong();
        this.goodsId = in.readString();
        this.salenum = in.readInt();
        this.saleflag = in.readInt();
        this.isrun = in.readInt();
        this.isservice = in.readInt();
        this.distance = in.readInt();
        this.Logisticstype = in.readInt();
        this.gooddistance = in.readDouble();
        // costprice is read last because writeToParcel writes it last; any new field belongs after
        // it on both sides.
        this.costprice=in.readDouble();
    }
}
