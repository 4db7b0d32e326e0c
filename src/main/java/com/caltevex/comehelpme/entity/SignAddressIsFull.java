/*
 * Wraps a single int flag, which reads 0 until it is set, with a getter and setter.
 */
package com.caltevex.comehelpme.entity;

/**
 * 收货地址是否已满
 */
public class SignAddressIsFull {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
