/*
 * Holds a share response made of an integer state and one nested DataEntity with ids, titles, an
 * image name, links and status text. Every accessor passes its value straight through, except
 * getSJid, which replaces null. Both classes implement Serializable, so the object can go through
 * Java serialization as a whole.
 */
package com.caltevex.comehelpme.entity;

import java.io.Serializable;

/**
 * 名称：AffiliateShareBean
 */

public class AffiliateShareBean implements Serializable {


    /**
     * data : {"appid":"64","imgurl":"a.jpg","maintitle":"我是大标题","spreadnm":"A01","subtitle":"我是小标题"}
     * state : 1
     */

    private DataEntity data;
    /**
     * This is an int, so a missing value reads as 0.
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
     * Static nested and Serializable itself; it has to be, because the outer class holds it as a
     * field.
     */
    public static class DataEntity implements Serializable {
        /**
         * appid : 64
         * imgurl : a.jpg
         * maintitle : 我是大标题
         * spreadnm : A01
         * subtitle : 我是小标题
         */

        private String appid;
        private String imgurl;
        private String maintitle;
        /**
         * Of the fields from here on, only spreadnm and subtitle appear in the sample. The rest
         * stay null until set, and only SJid has a getter that replaces null.
         */
        private String redirecturi;
        private String spreadnm;
        private String subtitle;
        private String redstatus;
        private String factoryid;
        private String promoteUrl;
        private String SJid;

        public String getPromoteUrl() {

            return promoteUrl;

        }

        public void setPromoteUrl(String promoteUrl) {
            this.promoteUrl = promoteUrl;
        }

        public String getSJid() {
            // Null comes back as an empty string, so callers can concatenate it or call methods on
            // it without a null check. An unset SJid gives "", just as a stored "" does.
            return SJid==null ? "" : SJid;
        }

        /**
         * Stores null as given; the replacement happens only when the value is read.
         */
        public void setSJid(String SJid) {
            this.SJid = SJid;
        }

        public String getFactoryid() {
            return factoryid;
        }

        public void setFactoryid(String factoryid) {
            this.factoryid = factoryid;
        }

        public String getRedstatus() {
            return redstatus;
        }

        public void setRedstatus(String redstatus) {
            this.redstatus = redstatus;
        }




        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setMaintitle(String maintitle) {
            this.maintitle = maintitle;
        }

        public void setRedirecturi(String redirecturi) {
            this.redirecturi = redirecturi;
        }

        public void setSpreadnm(String spreadnm) {
            this.spreadnm = spreadnm;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getAppid() {
            return appid;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getMaintitle() {
            return maintitle;
        }

        public String getRedirecturi() {
            return redirecturi;
        }

        public String getSpreadnm() {
            return spreadnm;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
