/*
 * Shop notice list: a Notice_askAdapter whose constructor only hands the activity and rows to it.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.app.Activity;

/**
 * 店铺公告列表，与 Notice_askAdapter 相同
 */
public class ShopNoticeAdapter extends Notice_askAdapter {

    public ShopNoticeAdapter(Activity context, String[][] fun) {
        super(context, fun);
    }
}
