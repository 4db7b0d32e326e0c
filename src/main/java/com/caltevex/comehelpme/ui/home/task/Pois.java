/*
 * Plain data holder for a place found by map search, with a title and an address that stay null
 * until their setters are called.
 */
package com.caltevex.comehelpme.ui.home.task;

/**
 * 地图搜索到的地点
 */
public class Pois {
    private String title;
    private String address;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
