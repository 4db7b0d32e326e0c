/*
 * Plain data holder with getters and setters for eighteen fields and no logic beyond storing and
 * returning values. Most fields are primitives or strings. taskimages is a list of
 * string-to-string maps that is kept by reference. It has no Parcel form, unlike the Parcelable
 * entities beside it.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;
import java.util.Map;

public class GetNearTaskById {
    private int apptaskinfoid;
    private int tasktypeid;
    private int taskstatus;
    private String taskname;
    /**
     * taskvalidtime and publishtime are longs, so values beyond the int range fit without
     * overflow.
     */
    private long taskvalidtime;
    private String memo;
    private long publishtime;
    private String moneyrewardset;
    private int userid;
    private String nickname;
    private String headimg;
    private String hxaccount;
    private int hot;
    /**
     * Each list element maps string keys to string values; the field is null until set, so callers
     * must check before iterating.
     */
    private List<Map<String ,String>> taskimages;
    private int distance;
    private String taskbrand;
    private int tasknum;

    public int getTasknum() {
        return tasknum;
    }

    public void setTasknum(int tasknum) {
        this.tasknum = tasknum;
    }

    public String getTaskbrand() {
        return taskbrand;
    }

    public void setTaskbrand(String taskbrand) {
        this.taskbrand = taskbrand;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this object's list too.
     */
    public List<Map<String, String>> getTaskimages() {
        return taskimages;
    }

    /**
     * Stores the given reference as is; later changes made through it are visible here, and
     * passing null leaves the field null.
     */
    public void setTaskimages(List<Map<String, String>> taskimages) {
        this.taskimages = taskimages;
    }

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }

    public int getTasktypeid() {
        return tasktypeid;
    }

    public void setTasktypeid(int tasktypeid) {
        this.tasktypeid = tasktypeid;
    }

    public int getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(int taskstatus) {
        this.taskstatus = taskstatus;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public long getTaskvalidtime() {
        return taskvalidtime;
    }

    public void setTaskvalidtime(long taskvalidtime) {
        this.taskvalidtime = taskvalidtime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public String getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(String moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * address is declared after the other fields but is an ordinary String with its own getter and
     * setter; it is null until set.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
