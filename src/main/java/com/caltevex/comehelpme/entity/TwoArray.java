/*
 * Wraps a String[][] as one Serializable value, which is stored and returned without copying.
 */
package com.caltevex.comehelpme.entity;

import java.io.Serializable;

/**
 * 二维字符串数组, 用于 Intent 传递
 */
public class TwoArray implements Serializable {
    private String[][] strs;

    public String[][] getStrs() {
        return strs;
    }

    public void setStrs(String[][] strs) {
        this.strs = strs;
    }
}
