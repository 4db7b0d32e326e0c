/*
 * A label paired with an int resource id; resId stays 0 until set, and 0 is never a valid Android
 * resource id.
 */
package com.caltevex.comehelpme.entity;

/**
 * 标题栏菜单项
 */
public class MenuItemView {
    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
