/*
 * Holds a userid and an appmyshopid that tie a user to a small shop, together with a nickname, a
 * headimg string and a createdate.
 */
package com.caltevex.comehelpme.entity;

/**
 * 收藏的小店
 */
public class GetCollectionByMyShop {
    private int userid;
    /**
     * Same name and int type as the appmyshopid field of GetNearUserInfo.
     */
    private int appmyshopid;
    private String nickname;
    private String headimg;
    /**
     * createdate is a long, so the time arrives as a number rather than a date string; its unit is
     * not fixed by this class.
     */
    private long createdate;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(int appmyshopid) {
        this.appmyshopid = appmyshopid;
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

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }
}
