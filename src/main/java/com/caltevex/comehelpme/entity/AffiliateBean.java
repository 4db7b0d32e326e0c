/*
 * Holds a response made of an integer state and one nested DataEntity with goods, shop and
 * commission details, all behind plain get/set pairs. Both classes implement Serializable, so an
 * instance can go through Java serialization as a whole. The nested class must stay Serializable,
 * or writing the outer object fails with NotSerializableException.
 */
package com.caltevex.comehelpme.entity;

import java.io.Serializable;

/**
 * 名称：AffiliateBean
 * 描述：商品订单实体类
 */

public class AffiliateBean implements Serializable {


    /**
     * data : {"goodimg":"1466662549933.JPG","helpcommion":"0.17","nLogisType":0,"sGoodname":"3.0测试-SKU商品组合366","sPrice":"370.00","shopid":56}
     * state : 1
     */

    private DataEntity data;
    /**
     * This is a primitive int, so a missing value reads as 0 rather than null.
     */
    private int state;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataEntity getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    /**
     * Static nested, so it holds no reference to an outer instance and is serialized as a field of
     * the outer object.
     */
    public static class DataEntity implements Serializable {
        /**
         * goodimg : 1466662549933.JPG
         * helpcommion : 0.17
         * nLogisType : 0
         * sGoodname : 3.0测试-SKU商品组合366
         * sPrice : 370.00
         * shopid : 56
         */

        private String goodimg;
        private String helpcommion;
        /**
         * This is an int, so input without this key leaves 0, which is also the value in the
         * sample.
         */
        private int nLogisType;
        /**
         * This key is not in the sample payload above, so the field stays null unless it is set;
         * the same holds for shoplogo.
         */
        private String sFacoryName;
        private String sGoodname;
        /**
         * The price is kept as text, for example "370.00", so no rounding happens in this class.
         * Callers parse it if they need a number.
         */
        private String sPrice;
        private int shopid;
        private String shoplogo;

        public String getShoplogo() {
            return shoplogo;
        }

        public void setShoplogo(String shoplogo) {
            this.shoplogo = shoplogo;
        }



        public void setGoodimg(String goodimg) {
            this.goodimg = goodimg;
        }

        public void setHelpcommion(String helpcommion) {
            this.helpcommion = helpcommion;
        }

        public void setNLogisType(int nLogisType) {
            this.nLogisType = nLogisType;
        }

        public void setSFacoryName(String sFacoryName) {
            this.sFacoryName = sFacoryName;
        }

        public void setSGoodname(String sGoodname) {
            this.sGoodname = sGoodname;
        }

        public void setSPrice(String sPrice) {
            this.sPrice = sPrice;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getGoodimg() {
            return goodimg;
        }

        public String getHelpcommion() {
            return helpcommion;
        }

        public int getNLogisType() {
            return nLogisType;
        }

        public String getSFacoryName() {
            return sFacoryName;
        }

        public String getSGoodname() {
            return sGoodname;
        }

        public String getSPrice() {
            return sPrice;
        }

        public int getShopid() {
            return shopid;
        }

    }

}
