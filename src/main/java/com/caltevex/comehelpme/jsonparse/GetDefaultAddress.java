/*
 * Reads the default address from a server reply: after checkResponse approves the reply, fastjson
 * maps its "data" field to one SignAddress.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SignAddress;

import org.json.JSONObject;

/**
 * 获取默认地址
 */
public class GetDefaultAddress extends BaseParse<SignAddress> {
    @Override
    public SignAddress parseJSON(String result) throws JSONException {
        String data;
        SignAddress signAddress = null;

        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                signAddress = JSON.parseObject(data, SignAddress.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null when the reply fails checkResponse or cannot be read.
        return signAddress;
    }
}
