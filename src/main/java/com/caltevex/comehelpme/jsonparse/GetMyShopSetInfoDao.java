/*
 * Reads the user's shop settings by mapping the "data" object of an accepted reply to a single
 * GetMyShopSetInfo.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetMyShopSetInfo;

import org.json.JSONObject;

/**
 * 获取我的店铺设置的信息
 */
public class GetMyShopSetInfoDao extends BaseParse<GetMyShopSetInfo> {
    @Override
    public GetMyShopSetInfo parseJSON(String result) throws JSONException {
        String data;
        GetMyShopSetInfo getMyShopSetInfo = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getMyShopSetInfo = JSON.parseObject(data, GetMyShopSetInfo.class);
            }
        } catch (org.json.JSONException e) {
            // An org.json error, such as a missing "data" key, is printed and leaves the result
            // null.
            e.printStackTrace();
        }
        return getMyShopSetInfo;
    }
}
