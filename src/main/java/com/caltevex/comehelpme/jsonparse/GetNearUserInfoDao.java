/*
 * Maps the nearby-user information in an accepted reply's "data" field to a single GetNearUserInfo
 * with fastjson's parseObject.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetNearUserInfo;

import org.json.JSONObject;

/**
 * 获取附近用户信息
 */
public class GetNearUserInfoDao extends BaseParse<GetNearUserInfo> {
    @Override
    public GetNearUserInfo parseJSON(String result) throws JSONException {
        String data;
        GetNearUserInfo getNearUserInfos = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getNearUserInfos = JSON.parseObject(data, GetNearUserInfo.class);
            }
        } catch (org.json.JSONException e) {
            // org.json failures are printed and leave the result null instead of propagating.
            e.printStackTrace();
        }
        return getNearUserInfos;
    }
}
