/*
 * Mutable bean that carries nineteen values for one timeline entry. Each value has a getter and a
 * setter that only read or assign its field, with no checks, defaults or derived values. It
 * declares no constructor, so only the implicit no-argument one exists, and reflective binders
 * that need one can build an instance and fill it through the setters. Every field except
 * statustime is an object type, so a value never set reads back as null.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class TimeLinkRecordData {

    /**
     * Like each Integer field below, this is null until set. Check for null before unboxing, and
     * compare values with equals, since == on two Integer objects compares references outside the
     * small cached range.
     */
    private Integer returngoodstimelineid;
    private Integer linetype;
    private Integer returngoodsid;
    private Integer complaintsid;
    private Integer appealid;
    private Integer linestatus;
    /**
     * A primitive long, unlike the boxed fields around it. An entry whose status time was never
     * set reads back as 0, not null, so a zero here cannot be told apart from an explicit zero.
     */
    private long statustime;
    private Integer createby;
    private Integer createrole;
    /**
     * A boxed Double that stays null until set. Unboxing it into a double for arithmetic or
     * formatting throws NullPointerException on an entry without an amount.
     */
    private Double realityrefundamount;
    private Integer refundrequest;
    private String reasonName;
    private String statusexplain;
    private String message;
    private Integer customeruserisvalid;
    private String contradictMessage;
    private String judgereason;
    private Integer status;
    /**
     * setImages stores the caller's list itself, so later changes to that list show through
     * getImages. The field stays null, not empty, when never set.
     */
    private List<ReturnGoodsImage> images;

    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public String getStatusexplain() {
        return statusexplain;
    }

    public void setStatusexplain(String statusexplain) {
        this.statusexplain = statusexplain;
    }

    public Integer getReturngoodstimelineid() {
        return returngoodstimelineid;
    }

    public void setReturngoodstimelineid(Integer returngoodstimelineid) {
        this.returngoodstimelineid = returngoodstimelineid;
    }

    public Integer getLinetype() {
        return linetype;
    }

    public void setLinetype(Integer linetype) {
        this.linetype = linetype;
    }

    public Integer getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(Integer returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public Integer getComplaintsid() {
        return complaintsid;
    }

    public void setComplaintsid(Integer complaintsid) {
        this.complaintsid = complaintsid;
    }

    public Integer getAppealid() {
        return appealid;
    }

    public void setAppealid(Integer appealid) {
        this.appealid = appealid;
    }

    public Integer getLinestatus() {
        return linestatus;
    }

    public void setLinestatus(Integer linestatus) {
        this.linestatus = linestatus;
    }

    public long getStatustime() {
        return statustime;
    }

    public void setStatustime(long statustime) {
        this.statustime = statustime;
    }

    public Integer getCreateby() {
        return createby;
    }

    public void setCreateby(Integer createby) {
        this.createby = createby;
    }

    public Integer getCreaterole() {
        return createrole;
    }

    public void setCreaterole(Integer createrole) {
        this.createrole = createrole;
    }

    public Double getRealityrefundamount() {
        return realityrefundamount;
    }

    public void setRealityrefundamount(Double realityrefundamount) {
        this.realityrefundamount = realityrefundamount;
    }

    public Integer getRefundrequest() {
        return refundrequest;
    }

    public void setRefundrequest(Integer refundrequest) {
        this.refundrequest = refundrequest;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContradictMessage() {
        return contradictMessage;
    }

    public void setContradictMessage(String contradictMessage) {
        this.contradictMessage = contradictMessage;
    }

    public String getJudgereason() {
        return judgereason;
    }

    public void setJudgereason(String judgereason) {
        this.judgereason = judgereason;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<ReturnGoodsImage> getImages() {
        return images;
    }

    public void setImages(List<ReturnGoodsImage> images) {
        this.images = images;
    }
}
