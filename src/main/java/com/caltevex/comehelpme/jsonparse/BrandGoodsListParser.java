/*
 * Extracts GoodsList items from the "brandGoodsList" array nested two levels down, inside the
 * response's "data" object.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GoodsList;

import java.util.List;

import org.json.JSONObject;

public class BrandGoodsListParser extends BaseParse<List<GoodsList>> {
    @Override
    public List<GoodsList> parseJSON(String result) throws JSONException {
        List<GoodsList> goodsLists = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Both levels must exist. If "data" is not an object or lacks "brandGoodsList",
                // org.json throws and the method returns null: {"data":{"brandGoodsList":[]}}
                // parses, but {"data":[]} gives null.
                String data = jsonObject.getJSONObject("data").getString("brandGoodsList");
                goodsLists = JSON.parseArray(data, GoodsList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return goodsLists;
    }
}
