/*
 * Turns a response into one SignAddressByAddressId by reading the "data" field with org.json and
 * binding it with fastjson, but only after checkResponse approves the text.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SignAddressByAddressId;

import org.json.JSONObject;

/**
 * 类简介：获取签名地址
 */

public class SignAddressByAddIdPareser extends BaseParse<SignAddressByAddressId> {


    @Override
    public SignAddressByAddressId parseJSON(String json) throws JSONException {
        // Null is the result for both a rejected response and an org.json error, so callers cannot
        // tell the two cases apart from the return value alone.
        SignAddressByAddressId getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                getObject = JSON.parseObject(data, SignAddressByAddressId.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
