/*
 * Holds one dated amount entry and a nested ClsServerMain120 object, filled through setters and
 * read through getters. Only the amount getter does any work: it reformats the stored text each
 * time it is read.
 */
package com.caltevex.comehelpme.entity;

import android.text.TextUtils;

import com.caltevex.comehelpme.utils.CommonUtils;

public class AdvanceItem{

    /**
     * szxAllMoney : 220.05
     * szxDate : 20161128
     */

    private String szxAllMoney;
    private String szxDate;
    private ClsServerMain120 clsServerMain120;

    public String getSzxAllMoney() {
        boolean stringNull = TextUtils.isEmpty(szxAllMoney);//为空时直接返回，避免NPE
        if(!stringNull) {
            // The stored text is parsed again on every call and never cached, and callers receive
            // whatever CommonUtils.getDouble returns. Text that is not numeric, such as "abc",
            // makes Double.parseDouble throw NumberFormatException.
            return CommonUtils.getDouble(Double.parseDouble(szxAllMoney));
        }else{
            return szxAllMoney;
        }
    }

    public void setSzxAllMoney(String szxAllMoney) {
        this.szxAllMoney = szxAllMoney;
    }

    public String getSzxDate() {
        return szxDate;
    }

    public void setSzxDate(String szxDate) {
        this.szxDate = szxDate;
    }

    public ClsServerMain120 getClsServerMain120() {
        return clsServerMain120;
    }

    public void setClsServerMain120(ClsServerMain120 clsServerMain120) {
        this.clsServerMain120 = clsServerMain120;
    }
}
