/*
 * Carries a new-order notice and builds its user-facing Chinese text in getString. The notice
 * holds goods names, the total, two order numbers and an optional reward amount. getString picks
 * one of two templates by consumptiontype and formats the total through getTotalprice. The object
 * is Parcelable; writeToParcel and the Parcel constructor share one field order, which differs
 * from the declaration order.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltevex.comehelpme.utils.CommonUtils;

import java.util.List;

public class MakeOrderData implements Parcelable{

    /**
     商品名称集合
     */
    private List<String> goodsname;

    /**
     赏金金额
     */
    private String runnercost;

    /**
     总价
     */
    private String totalprice;
    /**
     客户订单号
     */
    private String customerorderno;

    /**
     赏金消息类型，为 1 时消息中附带赏金金额
     */
    private int consumptiontype;

    /**
     用户订单号
     */
    private String orderno;

    public String getRunnercost() {
        return runnercost;
    }

    public void setRunnercost(String runnercost) {
        this.runnercost = runnercost;
    }

    public List<String> getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(List<String> goodsname) {
        this.goodsname = goodsname;
    }

    public int getConsumptiontype() {
        return consumptiontype;
    }

    public void setConsumptiontype(int consumptiontype) {
        this.consumptiontype = consumptiontype;
    }



    public String getTotalprice() {
        // totalprice must hold a numeric string, because Double.parseDouble throws if it is null
        // or not a number.
        return CommonUtils.getDouble(Double.parseDouble(totalprice));
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getCustomerorderno() {
        return customerorderno;
    }

    public void setCustomerorderno(String customerorderno) {
        this.customerorderno = customerorderno;
    }

    public MakeOrderData() {
    }

    /**
     * Builds the notice body. goodsname must be non-null, since its size is read directly. Each
     * name is followed by a comma, so ["rice","tea"] becomes "rice,tea,". When consumptiontype is
     * 1, the confirm-reward wording is used and the reward line follows the total; any other
     * value, including the default 0, gives the plain new-order wording.
     */
    public String getString(){


            StringBuffer name = new StringBuffer();
            // Built before the branch but appended only in the consumptiontype 1 case; a null
            // runnercost prints as "null".
            String runnercostLine="\n赏金金额:"+getRunnercost();

            String content;
            for (int i=0;i<goodsname.size();i++){
                name.append(goodsname.get(i)+",");
            }

            if (getConsumptiontype() != 1) {
                content = "嘿!你有一笔新订单咯,速度去查看吧!\n" +
            "订单号:" + getOrderno() + "\n"
                        + "商品名:" + name.toString() + "\n"
                        + "价格总计:" + getTotalprice()
                        + "\n点击查看详情";
            } else {
                content = "嘿!你有一笔新订单咯,速速去确认赏金吧!\n" +
                        "订单号:" + getOrderno() + "\n"
                        + "商品名:" + name.toString() + "\n"
                        + "价格总计:" + getTotalprice()
                        +runnercostLine
                        + "\n点击查看详情";
            }

        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is one int, three strings, a string list, then a string; the Parcel
        // constructor must mirror it exactly.
        dest.writeInt(this.consumptiontype);
        dest.writeString(this.totalprice);
        dest.writeString(this.orderno);
        dest.writeString(this.customerorderno);
        dest.writeStringList(this.goodsname);
        dest.writeString(this.runnercost);
    }

    protected MakeOrderData(Parcel in) {
        this.consumptiontype = in.readInt();
        this.totalprice = in.readString();
        this.orderno = in.readString();
        this.customerorderno = in.readString();
        // createStringArrayList pairs with writeStringList above and returns a new ArrayList.
        this.goodsname = in.createStringArrayList();
        this.runnercost = in.readString();
    }

    /**
     * Android reads this static field to recreate MakeOrderData instances from a Parcel.
     */
    public static final Creator<MakeOrderData> CREATOR = new Creator<MakeOrderData>() {
        @Override
        public MakeOrderData createFromParcel(Parcel source) {
            return new MakeOrderData(source);
        }

        @Override
        public MakeOrderData[] newArray(int size) {
            return new MakeOrderData[size];
        }
    };
}
