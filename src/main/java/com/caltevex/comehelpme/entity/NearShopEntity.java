/*
 * Extends GetCollectionByShop with a distance, two hB_ string fields, recruitment data and a red
 * flag, each behind a plain getter and setter with no checks.
 */
package com.caltevex.comehelpme.entity;

/**
 * 附近商家; red 为本地标记
 */
public class NearShopEntity extends GetCollectionByShop {
    /**
     * A double here, so fractional distances are kept as given.
     */
    private double distance;
    private String hB_id;
    private String hB_type;
    /**
     * False until setRed(true); no method here derives it from the other fields, so whoever sets
     * it must also clear it.
     */
    private boolean red;
    private String recruitmentId;
    private int ishaveshop;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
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

    public String getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(String recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public int getIshaveshop() {
        return ishaveshop;
    }

    public void setIshaveshop(int ishaveshop) {
        this.ishaveshop = ishaveshop;
    }
}
