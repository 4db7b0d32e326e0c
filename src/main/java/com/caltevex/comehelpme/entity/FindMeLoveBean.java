/*
 * Response wrapper for a recommendation list: an int state plus a list of entries, each reusing
 * every goods field of GetHotGoods and adding status and modelCode ints.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 猜你喜欢 (Gson)
 */
public class FindMeLoveBean {
    private int state;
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
     * Subclassing GetHotGoods means any change to that class's fields also changes what each entry
     * carries.
     */
    public static class DataEntity extends GetHotGoods {
        private int status;
        private int modelCode;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getModelCode() {
            return modelCode;
        }

        public void setModelCode(int modelCode) {
            this.modelCode = modelCode;
        }
    }
}
