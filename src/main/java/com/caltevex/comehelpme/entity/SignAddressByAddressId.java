/*
 * Adds a zip string to the SignAddress fields, with a plain getter and setter.
 */
package com.caltevex.comehelpme.entity;

/**
 * 收货地址详情 (含邮编)
 */
public class SignAddressByAddressId extends SignAddress {
    private String zip;

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
