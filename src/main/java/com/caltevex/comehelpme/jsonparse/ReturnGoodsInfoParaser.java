/*
 * Builds one ApplyReturnGoodsInfo from a response in two steps: org.json isolates the "data" text,
 * then fastjson maps that text onto the entity, but only after checkResponse accepts the response.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ApplyReturnGoodsInfo;

import org.json.JSONObject;

/**
 * 类简介：获取退货信息
 */

public class ReturnGoodsInfoParaser extends BaseParse<ApplyReturnGoodsInfo> {

    @Override
    public ApplyReturnGoodsInfo parseJSON(String json) throws JSONException {
        // This stays null, and null is returned, when checkResponse rejects the response or
        // org.json cannot read the body or its "data" key.
        ApplyReturnGoodsInfo getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                getObject = JSON.parseObject(data, ApplyReturnGoodsInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
