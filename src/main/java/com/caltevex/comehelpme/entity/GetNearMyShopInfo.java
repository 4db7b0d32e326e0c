/*
 * Plain data holder for eleven fields, with a getter and setter for each and no other logic. It
 * does not implement Parcelable, so it cannot be placed into a Parcel or Bundle the way the
 * Parcelable entities in this package can. All int fields default to 0 and all String fields to
 * null until set.
 */
package com.caltevex.comehelpme.entity;

public class GetNearMyShopInfo {
    private int userid;
    /**
     * iscollection and popup are ints rather than booleans, so callers compare the values
     * themselves; no setter in this class checks any range.
     */
    private int iscollection;
    private int popup;
    private String shopnotice;
    private String shopsignset;
    private String nickname;
    private String headimg;
    private String hxaccount;
    private int distance;
    private int  appmyshopid;
    private int personfavoritesid;

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public int getPersonfavoritesid() {
        return personfavoritesid;
    }

    public void setPersonfavoritesid(int personfavoritesid) {
        this.personfavoritesid = personfavoritesid;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getShopnotice() {
        return shopnotice;
    }

    public void setShopnotice(String shopnotice) {
        this.shopnotice = shopnotice;
    }

    public String getShopsignset() {
        return shopsignset;
    }

    public void setShopsignset(String shopsignset) {
        this.shopsignset = shopsignset;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }
}
