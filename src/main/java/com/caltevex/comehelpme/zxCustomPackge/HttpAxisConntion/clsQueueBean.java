/*
 * Plain holder of a level, a string parameter and a UI Handler, starting at 0, an empty string and
 * null; the setters store values as given, with no checks.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.os.Handler;

/**
 * 说明：队列中元素对象类
 */


public class clsQueueBean {
    private int nLevel = 0;
    private String sParam = "";
    private Handler mUIHandler = null;

    public int getnLevel() {
        return nLevel;
    }
    public void setnLevel(int nLevel) {
        this.nLevel = nLevel;
    }
    public String getsParam() {
        return sParam;
    }
    public void setsParam(String sParam) {
        this.sParam = sParam;
    }
    public Handler getmUIHandler() {
        return mUIHandler;
    }
    public void setmUIHandler(Handler mUIHandler) {
        this.mUIHandler = mUIHandler;
    }

}
