/*
 * Holds one collected merchant for display: an id, name, logo and image path strings, a category
 * string, an int goods value and an int helptype.
 */
package com.caltevex.comehelpme.entity;

/**
 * 收藏的商家
 */
public class GetCollectionByShop {
    private int id;
    private String name;
    private String logo;
    private String imgpath;
    private String category;
    /**
     * goods is a single int here, as in GetNearRecuitMent, not a list of goods.
     */
    private int goods;
    /**
     * helptype is a bare int whose values are neither interpreted nor range-checked here.
     */
    private int helptype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public int getHelptype() {
        return helptype;
    }

    public void setHelptype(int helptype) {
        this.helptype = helptype;
    }
}
