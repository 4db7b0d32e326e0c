/*
 * Holds two integer counts, publishnum and grabnum, with plain getters and setters; nothing here
 * computes or validates them.
 */
package com.caltevex.comehelpme.entity;

public class GetTreatTask {


    private int publishnum;
    private int grabnum;

    public int getPublishnum() {
        return publishnum;
    }

    public void setPublishnum(int publishnum) {
        this.publishnum = publishnum;
    }

    public int getGrabnum() {
        return grabnum;
    }

    public void setGrabnum(int grabnum) {
        this.grabnum = grabnum;
    }
}
