/*
 * Holds one recruitment entry as plain mutable fields with a getter and setter each; nothing is
 * validated, so title and img stay null and id and createtime stay zero until their setters run.
 */
package com.caltevex.comehelpme.entity;

/**
 * 商家招聘
 */
public class GetRecuit {
    private int id;
    private String title;
    private String img;
    private long createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
