/*
 * Wraps one bank name string, read and written through a plain getter and setter.
 */
package com.caltevex.comehelpme.entity;

/**
 * 名称：Banks
 * 描述：银行类实体
 */

public class Banks {
    String bank_nm;


    public String getBank_nm() {
        return bank_nm;
    }

    public void setBank_nm(String bank_nm) {
        this.bank_nm = bank_nm;
    }
}
