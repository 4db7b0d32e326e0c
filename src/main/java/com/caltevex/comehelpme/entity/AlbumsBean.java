/*
 * Shop album data: a state code and a list of entries, each an image and a name. A field missing
 * from the data keeps its default, 0 or null.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 商家相册 (Gson)
 */
public class AlbumsBean {
    private int state;
    /**
     * Null when the data has no list, so callers must check it before iterating.
     */
    private List<DataEntity> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Static, so entries are created without an AlbumsBean instance.
     */
    public static class DataEntity {
        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
