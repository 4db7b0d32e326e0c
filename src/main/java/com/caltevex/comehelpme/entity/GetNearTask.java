/*
 * Adds an img string to every field inherited from GetNearTaskById.
 */
package com.caltevex.comehelpme.entity;

/**
 * 附近任务
 */
public class GetNearTask extends GetNearTaskById {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
