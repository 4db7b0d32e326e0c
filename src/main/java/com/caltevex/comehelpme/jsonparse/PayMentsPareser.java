/*
 * Parses the list of payment methods: after checkResponse passes, fastjson maps each entry of the
 * "data" array to a PayMentsItem, otherwise null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.PayMentsItem;

import java.util.List;

import org.json.JSONObject;

/**
 * 支付方式列表解析
 */

public class PayMentsPareser   extends  BaseParse<List<PayMentsItem>>{
    @Override
    public List<PayMentsItem> parseJSON(String result) throws JSONException {

        List<PayMentsItem> payMentsItems = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                // For example, three payment entries in "data" give a list of three PayMentsItem;
                // fastjson errors propagate to the caller.
                payMentsItems = JSON.parseArray(str, PayMentsItem.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return payMentsItems;

    }
}
