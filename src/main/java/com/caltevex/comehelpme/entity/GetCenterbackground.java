/*
 * Serializable pair of an int id and an image path string; GetImages extends it unchanged to reuse
 * the same two fields.
 */
package com.caltevex.comehelpme.entity;

import java.io.Serializable;

/**
 * 图片地址 (个人中心背景/商家图片/退货凭证)
 */
public class GetCenterbackground implements Serializable {
    private int id;
    private String imgpath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
