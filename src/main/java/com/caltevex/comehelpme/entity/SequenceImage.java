/*
 * Describes one slide: image path, ltype, link, title and ishaveRP, all held as Strings. Nothing
 * converts or checks them, so ltype and ishaveRP have to be compared as text by callers, and any
 * field never set is null.
 */
package com.caltevex.comehelpme.entity;

/**
 * 轮播图
 */
public class SequenceImage {
    private String imgpath;
    private String ltype;
    private String link;
    private String title;
    private String ishaveRP;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getLtype() {
        return ltype;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIshaveRP() {
        return ishaveRP;
    }

    public void setIshaveRP(String ishaveRP) {
        this.ishaveRP = ishaveRP;
    }
}
