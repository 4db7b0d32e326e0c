/*
 * Parses recommended goods: unlike the flat parsers, the list sits one level down, under "data"
 * then "goodslist", and fastjson turns each entry into a GoodsList.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GoodsList;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取推荐商品
 */

public class GoodsParser extends BaseParse<List<GoodsList>> {
    @Override
    public List<GoodsList> parseJSON(String result) throws JSONException {
        List<GoodsList> goodsLists = null;
        try {
            if (checkResponse(result)){
                JSONObject jo = new JSONObject(result);
                // getJSONObject throws if "data" is not an object, and getString throws if
                // "goodslist" is missing; both end in the catch, giving null.
                final String str = jo.getJSONObject("data").getString("goodslist");
                goodsLists = JSON.parseArray(str, GoodsList.class);
            }
        }catch (org.json.JSONException e){
            e.printStackTrace();
        }
        return goodsLists;

    }
}
