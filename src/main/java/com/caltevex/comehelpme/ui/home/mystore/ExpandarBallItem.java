/*
 * A Parcelable value object that holds an id, a name, a money string, a count, a boolean flag and
 * three text fields for confirm time, pay number and seller number. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order, and CREATOR rebuilds items through that
 * constructor. getWugong and setWugong are a second accessor pair for the money field.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpandarBallItem implements Parcelable {


    private int id;
    private String name;
    private String money;
    private int number;
    private boolean flag;
    private String szxConfirmTime; // 订单确认时间
    private String szxPayNumber; // 流水号
    private String szxSellerNumber;


    public String getSzxConfirmTime() {
        return szxConfirmTime;
    }

    public void setSzxConfirmTime(String szxConfirmTime) {
        this.szxConfirmTime = szxConfirmTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSzxPayNumber() {
        return szxPayNumber;
    }

    public void setSzxPayNumber(String szxPayNumber) {
        this.szxPayNumber = szxPayNumber;
    }

    public String getSzxSellerNumber() {
        return szxSellerNumber;
    }

    public void setSzxSellerNumber(String szxSellerNumber) {
        this.szxSellerNumber = szxSellerNumber;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Leaves the strings null, the numbers 0 and the flag false.
     */
    public ExpandarBallItem() {
    }

    /**
     * @param szxConfirmTime 订单确认时间
     * @param payNumber 流水号
     */
    public ExpandarBallItem(String szxConfirmTime, String payNumber, String sellerNumber, String name, String money ) {
        this.szxPayNumber = payNumber;
        this.name = name;
        this.money = money;
        this.szxSellerNumber = sellerNumber;
        this.szxConfirmTime = szxConfirmTime;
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

    /**
     * Returns the same field as getMoney.
     */
    public String getWugong() {
        return money;
    }

    public void setWugong(String wugong) {
        this.money = wugong;
    }

    @Override
    public String toString() {
        // Only id, name and money are included, e.g. "Item[3, Tea, 12.50]".
        return "Item[" + id + ", " + name + ", " + money + "]";
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, so a new field has
        // to be added to both at the same position.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.money);
        dest.writeInt(this.number);
        // The boolean travels as one byte, 1 for true and 0 for false; on reading, any non-zero
        // byte becomes true.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);

        dest.writeString(this.szxConfirmTime);
        dest.writeString(this.szxPayNumber);
        dest.writeString(this.szxSellerNumber);
    }

    /**
     * CREATOR calls this to rebuild an item, reading the fields in the order writeToParcel wrote
     * them.
     */
    protected ExpandarBallItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.money = in.readString();
        this.number = in.readInt();
        this.flag = in.readByte() != 0;

        this.szxConfirmTime = in.readString();
        this.szxPayNumber = in.readString();
        this.szxSellerNumber = in.readString();
    }

    public static final Parcelable.Creator<ExpandarBallItem> CREATOR = new Parcelable.Creator<ExpandarBallItem>() {
        @Override
        public ExpandarBallItem createFromParcel(Parcel source) {
            return new ExpandarBallItem(source);
        }

        @Override
        public ExpandarBallItem[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ExpandarBallItem[size];
        }
    };
}
