/*
 * Serializable state of one filter grid cell: an int tag, a values string, a lastColums flag, an
 * int supid and a checked flag, all mutable through setters.
 */
package com.caltevex.comehelpme.entity;

import java.io.Serializable;

/**
 * 筛选格子项 (FilterListData.writeList 写出)
 */
public class FilterGridData implements Serializable {
    private int tag;
    private String values;
    private boolean lastColums;
    private int supid;
    /**
     * Selection state lives in the object itself, so toggling it changes every list that holds
     * this same instance.
     */
    private boolean checked;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public boolean isLastColums() {
        return lastColums;
    }

    public void setLastColums(boolean lastColums) {
        this.lastColums = lastColums;
    }

    public int getSupid() {
        return supid;
    }

    public void setSupid(int supid) {
        this.supid = supid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
