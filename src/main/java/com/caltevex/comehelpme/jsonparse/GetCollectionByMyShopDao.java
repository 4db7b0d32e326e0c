/*
 * Parses a server reply into a list of GetCollectionByMyShop entries. The inherited checkResponse
 * vets the reply, org.json extracts the "data" field as text, and fastjson maps that text to the
 * list.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetCollectionByMyShop;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取店铺的收藏
 */
public class GetCollectionByMyShopDao extends BaseParse<List<GetCollectionByMyShop>> {
    @Override
    public List<GetCollectionByMyShop> parseJSON(String result) throws JSONException {
        String data;
        List<GetCollectionByMyShop> getCollectionByMyShops = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getCollectionByMyShops = JSON.parseArray(data, GetCollectionByMyShop.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Stays null when checkResponse rejects the reply or when org.json cannot read it, for
        // example because "data" is missing.
        return getCollectionByMyShops;
    }
}
