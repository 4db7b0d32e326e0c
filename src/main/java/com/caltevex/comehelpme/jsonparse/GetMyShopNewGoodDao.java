/*
 * Converts the newest goods of the user's shop into a list of GetMyShopNewGoods: org.json extracts
 * "data" and fastjson maps it when checkResponse passes.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取我的店铺最新的货品
 */
public class GetMyShopNewGoodDao extends BaseParse<List<GetMyShopNewGoods>> {
    @Override
    public List<GetMyShopNewGoods> parseJSON(String result) throws JSONException {
        String data;
        List<GetMyShopNewGoods> getMyShopNewGoodsList = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getMyShopNewGoodsList = JSON.parseArray(data, GetMyShopNewGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null signals a rejected reply or an org.json error, not a shop with no goods.
        return getMyShopNewGoodsList;
    }
}
