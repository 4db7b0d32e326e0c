/*
 * Parses one ReturnGoodsDetail from a response, reading the "data" member through org.json and
 * binding it with fastjson, but only after checkResponse has accepted the raw text.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;

import org.json.JSONObject;

/**
 * 退货详情
 *
 *
 */

public class GetReturnDetailDao  extends BaseParse<ReturnGoodsDetail> {
    @Override
    public ReturnGoodsDetail parseJSON(String result) throws JSONException {
        ReturnGoodsDetail returnGoodsDetails = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                // parseObject expects "data" to hold one JSON object, not an array; field matching
                // is left to fastjson's rules for ReturnGoodsDetail.
                returnGoodsDetails = JSON.parseObject(str, ReturnGoodsDetail.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return returnGoodsDetails;

    }

}
