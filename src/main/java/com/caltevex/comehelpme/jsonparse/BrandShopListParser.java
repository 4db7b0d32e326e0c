/*
 * Pulls the ShopList array stored under "brandShopList" within the "data" object and binds each
 * element with fastjson. It returns null on rejection or on any org.json lookup failure.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ShopList;

import java.util.List;

import org.json.JSONObject;

public class BrandShopListParser extends BaseParse<List<ShopList>> {
    @Override
    public List<ShopList> parseJSON(String result) throws JSONException {
        List<ShopList> shopLists = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Key lookup is case-sensitive, so "brandShopList" must match the response's
                // spelling exactly.
                String data = jsonObject.getJSONObject("data").getString("brandShopList");
                shopLists = JSON.parseArray(data, ShopList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return shopLists;
    }
}
