/*
 * Parses nearby-shop categories into GetNearShopClassify entries: checkResponse gates the reply,
 * org.json lifts out "data", and fastjson's parseArray builds the list.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetNearShopClassify;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取附近店铺分类
 */
public class GetNearShopClassifyDao extends BaseParse<List<GetNearShopClassify>> {
    @Override
    public List<GetNearShopClassify> parseJSON(String result) throws JSONException {
        String data;
        List<GetNearShopClassify> getNearShopClassifyList = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getNearShopClassifyList = JSON.parseArray(data, GetNearShopClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null, not an empty list, when the reply is rejected or unreadable; fastjson errors
        // escape instead.
        return getNearShopClassifyList;
    }
}
