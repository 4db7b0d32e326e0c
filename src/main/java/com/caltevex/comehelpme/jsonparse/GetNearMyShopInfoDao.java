/*
 * Maps the nearby-shop information in an accepted reply's "data" field to one GetNearMyShopInfo
 * object using fastjson's parseObject.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetNearMyShopInfo;

import org.json.JSONObject;

/**
 * 获取附近店铺信息
 */
public class GetNearMyShopInfoDao extends BaseParse<GetNearMyShopInfo> {
    @Override
    public GetNearMyShopInfo parseJSON(String result) throws JSONException {
        String data;
        GetNearMyShopInfo getNearMyShopInfo = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getNearMyShopInfo = JSON.parseObject(data, GetNearMyShopInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Returns null when the reply fails checkResponse or org.json cannot read it, so callers
        // must check the result before using it.
        return getNearMyShopInfo;
    }
}
