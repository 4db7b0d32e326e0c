/*
 * Holds a response with an int state and a nested DataEntity carrying shopid, isopenpay and isred;
 * both levels are plain beans with no-argument constructors, getters and setters, and no logic.
 */
package com.caltevex.comehelpme.entity;

/**
 * 扫码商家 (Gson)
 */
public class ShopidByFactoryid {
    private int state;
    private DataEntity data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * isopenpay and isred are kept as strings, not ints, so callers compare them as text, while
     * shopid reads 0 until it is set.
     */
    public static class DataEntity {
        private int shopid;
        private String isopenpay;
        private String isred;

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getIsopenpay() {
            return isopenpay;
        }

        public void setIsopenpay(String isopenpay) {
            this.isopenpay = isopenpay;
        }

        public String getIsred() {
            return isred;
        }

        public void setIsred(String isred) {
            this.isred = isred;
        }
    }
}
