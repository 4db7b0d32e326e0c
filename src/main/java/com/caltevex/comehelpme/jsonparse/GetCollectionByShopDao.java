/*
 * Converts a reply listing the users who collected a shop into GetCollectionByShop objects. It
 * uses checkResponse as a gate, org.json to pull out "data", and fastjson's parseArray for the
 * mapping.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetCollectionByShop;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取喜欢该店铺的用户
 */
public class GetCollectionByShopDao extends BaseParse<List<GetCollectionByShop>> {
    @Override
    public List<GetCollectionByShop> parseJSON(String result) throws JSONException {
        String data;
        List<GetCollectionByShop> getCollectionByMyShops = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getCollectionByMyShops = JSON.parseArray(data, GetCollectionByShop.class);
            }
        } catch (org.json.JSONException e) {
            // An unparsable reply or an absent "data" key ends here, so the method returns null
            // instead of throwing.
            e.printStackTrace();
        }
        return getCollectionByMyShops;
    }
}
