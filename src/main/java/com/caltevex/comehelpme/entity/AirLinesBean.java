/*
 * Holds a list response made of an integer state and a list of DataEntity rows. Each row has a
 * head image, an hxaccount value, a position time, a service name and a user id. All members are
 * plain get/set with no conversion, and unlike the affiliate beans, neither class is Serializable.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 名称：AirLinesBean
 * 描述：跑腿大叔
 */

public class AirLinesBean  {


    /**
     * data : [{"headimg":"...","hxaccount":"...","positiontime":"","servicename":"...","userid":0}]
     * state : 1
     */

    private int state;
    /**
     * Null until set, so callers that iterate over it must check for null first.
     */
    private List<DataEntity> data;

    public void setState(int state) {
        this.state = state;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String headimg;
        private String hxaccount;
        /**
         * Kept as text, and the sample shows it empty, so callers cannot assume it holds a
         * parseable time.
         */
        private String positiontime;
        private String servicename;
        /**
         * This is a primitive int, so a row without a user id reads as 0.
         */
        private int userid;

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setHxaccount(String hxaccount) {
            this.hxaccount = hxaccount;
        }

        public void setPositiontime(String positiontime) {
            this.positiontime = positiontime;
        }

        public void setServicename(String servicename) {
            this.servicename = servicename;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getHxaccount() {
            return hxaccount;
        }

        public String getPositiontime() {
            return positiontime;
        }

        public String getServicename() {
            return servicename;
        }

        public int getUserid() {
            return userid;
        }

    }
}
