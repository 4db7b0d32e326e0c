/*
 * Mirrors a nested response in three levels: a top-level state code with a list of entries, each
 * entry grouping shops under one consume type string, and each shop carrying its location, a
 * total, a date and time, and a list of goods reduced to id and image. The classes hold data only
 * and compute or check nothing, so any list or boxed number stays null until set.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 各店可用配送方式
 */
public class DistributionWaysBean {
    /**
     * Status code of the whole response, kept as an int; its values are not interpreted here.
     */
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One delivery option: the consume type string names it, and the shop list holds the shops
     * offered under it.
     */
    public static class DataBean {
        private String consumetype;
        private List<ShoplistBean> shoplist;

        public String getConsumetype() {
            return consumetype;
        }

        public void setConsumetype(String consumetype) {
            this.consumetype = consumetype;
        }

        public List<ShoplistBean> getShoplist() {
            return shoplist;
        }

        public void setShoplist(List<ShoplistBean> shoplist) {
            this.shoplist = shoplist;
        }

        public static class ShoplistBean {
            private int shopid;
            private String name;
            private String logo;
            private String address;
            /**
             * Coordinates and total are boxed Double rather than double, so they stay null until
             * set; unboxing one into a primitive without a null check throws NullPointerException.
             */
            private Double lon;
            private Double lat;
            private Double total;
            /**
             * Date and time are two separate strings that are never parsed here, so any format
             * check or combining of the two happens elsewhere.
             */
            private String date;
            private String time;
            /**
             * Goods of this shop under this option, each reduced to an id and an image string.
             */
            private List<GoodslistBean> goodslist;

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Double getLon() {
                return lon;
            }

            public void setLon(Double lon) {
                this.lon = lon;
            }

            public Double getLat() {
                return lat;
            }

            public void setLat(Double lat) {
                this.lat = lat;
            }

            public Double getTotal() {
                return total;
            }

            public void setTotal(Double total) {
                this.total = total;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public List<GoodslistBean> getGoodslist() {
                return goodslist;
            }

            public void setGoodslist(List<GoodslistBean> goodslist) {
                this.goodslist = goodslist;
            }

            /**
             * Minimal goods entry with only an id and an image string; unlike GetHotGoods it
             * carries no name or price.
             */
            public static class GoodslistBean {
                private int id;
                private String img;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
