/*
 * Plain holder for one refund record: getters and setters only, with no validation or conversion.
 */
package com.caltevex.comehelpme.entity;

public class RefoundRecordData {

    /**
     * Boxed, like the other Integer fields, so an unset value is null and unboxing it to int
     * throws NullPointerException.
     */
    private Integer returngoodsid;
    /**
     * Primitive, so it defaults to 0 rather than null when never set.
     */
    private long createdate;
    private Integer customeruserisvalid;
    private Integer status;
    private Integer refundrequest;


    public Integer getReturngoodsid() {
        return returngoodsid;
    }

    public void setReturngoodsid(Integer returngoodsid) {
        this.returngoodsid = returngoodsid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public Integer getCustomeruserisvalid() {
        return customeruserisvalid;
    }

    public void setCustomeruserisvalid(Integer customeruserisvalid) {
        this.customeruserisvalid = customeruserisvalid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRefundrequest() {
        return refundrequest;
    }

    public void setRefundrequest(Integer refundrequest) {
        this.refundrequest = refundrequest;
    }
}
