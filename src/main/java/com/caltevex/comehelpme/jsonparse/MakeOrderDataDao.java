/*
 * Parses the order creation reply: after checkResponse passes, fastjson maps each entry of the
 * "data" array to a MakeOrderData, or null is returned.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.MakeOrderData;

import java.util.List;

import org.json.JSONObject;

/**
 * 生成订单
 */

public class MakeOrderDataDao  extends BaseParse<List<MakeOrderData>>{
    @Override
    public List<MakeOrderData> parseJSON(String result) throws JSONException {
        List<MakeOrderData> makeOrderDatas = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                // For example, a "data" array of two orders yields two MakeOrderData in array
                // order; fastjson errors here are not caught.
                makeOrderDatas = JSON.parseArray(str, MakeOrderData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return makeOrderDatas;

    }
}
