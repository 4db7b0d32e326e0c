/*
 * Models a response with an int state and a two-level list of DataEntity entries. Each entry pairs
 * user profile fields with one goods item: its id, image and price. There are only accessors.
 * Nothing here reads state before data is used, and data stays null until setData is called.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class PapiItemBean {

    private int state;
    /**
     * Outer list of inner lists. getData returns the stored reference, so a caller can change both
     * levels in place.
     */
    private List<List<DataEntity>> data;

    public void setState(int state) {
        this.state = state;
    }

    public void setData(List<List<DataEntity>> data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public List<List<DataEntity>> getData() {
        return data;
    }

    /**
     * Static nested, so an entry can be created without a PapiItemBean instance.
     */
    public static class DataEntity {
        private int appmyshopid;
        /**
         * birthday is a plain int rather than a date type, and price further down is a string that
         * must be parsed before arithmetic.
         */
        private int birthday;
        private String hxaccount;
        private String headimg;
        private String goodsImg;

        private int goodsid;
        private String price;
        private int id;
        private String label;
        private String nickname;

        /**
         * sex and vip are raw ints with no constants defined here.
         */
        private int sex;
        private String signature;

        private int vip;

        public String getHxaccount() {
            return hxaccount;
        }

        public void setHxaccount(String hxaccount) {
            this.hxaccount = hxaccount;
        }

        public int getAppmyshopid() {
            return appmyshopid;
        }

        public void setAppmyshopid(int appmyshopid) {
            this.appmyshopid = appmyshopid;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getBirthday() {
            return birthday;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public int getVip() {
            return vip;
        }

        /**
         * goodsImg, goodsid and price are the goods fields of the entry; their accessors behave
         * like the profile ones.
         */
        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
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
    }
}
