/*
 * Holds an int state plus a list of CommonEntity records, each carrying shop text fields,
 * coordinates and a list of album entries. The nesting runs datas to CommonEntity.list to
 * CommonEntity.DataEntity, the last of which extends AlbumsBean.DataEntity and adds a count. Every
 * list is an ArrayList stored and returned as the same object, so a caller's changes are seen by
 * every holder.
 */
package com.caltevex.comehelpme.entity;

import java.util.ArrayList;

/**
 * 商家名片: 基本信息 + 相册
 */
public class NewBusinessBean {
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int state;
    /**
     * Null until setDatas runs; callers iterating it must check for null first.
     */
    private ArrayList<CommonEntity> datas;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ArrayList<CommonEntity> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<CommonEntity> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so it can be created without a NewBusinessBean instance.
     */
    public static class CommonEntity {
        /**
         * Null until setList runs; holds the album entries for this record.
         */
        private ArrayList<DataEntity> list;
        /**
         * Every attribute from mego through wifi is kept as a String, so nothing here parses or
         * range-checks them, and any value never set stays null.
         */
        private String mego;
        private String address;
        private String album;
        private String business;
        private String remark;
        private String baby;
        private String card;
        private String cassette;
        private String outer;
        private String park;
        private String perform;
        private String pet;
        private String room;
        private String smoking;
        private String wifi;
        /**
         * lon and lat are primitive doubles that default to 0.0, so an unset position reads as 0,0
         * and can't be told apart from a real point there.
         */
        private double lon;
        private double lat;

        public ArrayList<DataEntity> getList() {
            return list;
        }

        public void setList(ArrayList<DataEntity> list) {
            this.list = list;
        }

        public String getMego() {
            return mego;
        }

        public void setMego(String mego) {
            this.mego = mego;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBaby() {
            return baby;
        }

        public void setBaby(String baby) {
            this.baby = baby;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getCassette() {
            return cassette;
        }

        public void setCassette(String cassette) {
            this.cassette = cassette;
        }

        public String getOuter() {
            return outer;
        }

        public void setOuter(String outer) {
            this.outer = outer;
        }

        public String getPark() {
            return park;
        }

        public void setPark(String park) {
            this.park = park;
        }

        public String getPerform() {
            return perform;
        }

        public void setPerform(String perform) {
            this.perform = perform;
        }

        public String getPet() {
            return pet;
        }

        public void setPet(String pet) {
            this.pet = pet;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getSmoking() {
            return smoking;
        }

        public void setSmoking(String smoking) {
            this.smoking = smoking;
        }

        public String getWifi() {
            return wifi;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * Static nested subclass, so it can be created without a CommonEntity instance; it
         * inherits from AlbumsBean.DataEntity and only adds num.
         */
        public static class DataEntity extends AlbumsBean.DataEntity {
            /**
             * Boxed, so it is null when never set and unboxing it to an int throws.
             */
            private Integer num;

            public Integer getNum() {
                return num;
            }

            public void setNum(Integer num) {
                this.num = num;
            }
        }
    }
}
