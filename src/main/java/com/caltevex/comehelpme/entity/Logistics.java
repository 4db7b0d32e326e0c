/*
 * Holds one selectable option with its mode, names, a platform base value id, a price and a
 * checked flag, each behind a getter and setter that store values as given.
 */
package com.caltevex.comehelpme.entity;

/**
 * 配送/支付方式选项
 */
public class Logistics {
    private int mode;
    private String name;
    /**
     * Boxed, so it reads null when never set.
     */
    private Integer platbasevalueid;
    private String basename;
    private String szxQuickNumerical;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPlatbasevalueid() {
        return platbasevalueid;
    }

    public void setPlatbasevalueid(Integer platbasevalueid) {
        this.platbasevalueid = platbasevalueid;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getSzxQuickNumerical() {
        return szxQuickNumerical;
    }

    public void setSzxQuickNumerical(String szxQuickNumerical) {
        this.szxQuickNumerical = szxQuickNumerical;
    }

    /**
     * Boxed, so getPrice returns null until setPrice runs; setPrice takes a primitive double, so
     * once set it can't go back to null through this class, and unboxing an unset value throws.
     */
    private Double price;
    private boolean ischecked;

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
