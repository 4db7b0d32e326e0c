/*
 * Holds only a name string, with no id or ordering kept per entry.
 */
package com.caltevex.comehelpme.entity;

/**
 * 店铺自定义分类
 */
public class Classifys {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
