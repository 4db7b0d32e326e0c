/*
 * Holds one nearby recruitment listing: ids for the post and its shop, display text and images, an
 * int goods value, a distance, a creation time and a search count, plus red packet fields. All
 * fields are plain and set through setters; nothing is computed or checked.
 */
package com.caltevex.comehelpme.entity;

/**
 * 附近招聘; red 为本地标记
 */
public class GetNearRecuitMent {
    private int id;
    private int shopid;
    private String name;
    private String title;
    private String logo;
    private String img;
    private int goods;
    /**
     * distance is a double here, while GetNearUserInfo stores its distance as an int.
     */
    private double distance;
    /**
     * createtime is a long whose unit is not fixed by this class.
     */
    private long createtime;
    private int searchnum;
    /**
     * hB_id and hB_type keep a leading lowercase h, while their accessors are getHB_id and
     * setHB_id, so field and property names differ in case.
     */
    private String hB_id;
    private String hB_type;
    /**
     * red is a primitive boolean, false until set, unlike the two red packet fields below, which
     * are kept as strings.
     */
    private boolean red;
    private String redPacketGrant;
    /**
     * isRedPacket is a String here but an int in GetRecruitmentInfo, so moving a value between the
     * two needs an explicit conversion.
     */
    private String isRedPacket;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getSearchnum() {
        return searchnum;
    }

    public void setSearchnum(int searchnum) {
        this.searchnum = searchnum;
    }

    public String getHB_id() {
        return hB_id;
    }

    public void setHB_id(String hB_id) {
        this.hB_id = hB_id;
    }

    public String getHB_type() {
        return hB_type;
    }

    public void setHB_type(String hB_type) {
        this.hB_type = hB_type;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public String getRedPacketGrant() {
        return redPacketGrant;
    }

    public void setRedPacketGrant(String redPacketGrant) {
        this.redPacketGrant = redPacketGrant;
    }

    public String getIsRedPacket() {
        return isRedPacket;
    }

    public void setIsRedPacket(String isRedPacket) {
        this.isRedPacket = isRedPacket;
    }
}
