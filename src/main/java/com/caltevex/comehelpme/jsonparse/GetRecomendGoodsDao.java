/*
 * Parses the recommended-goods list into GetRecomendGoods objects: checkResponse vets the reply,
 * org.json extracts its "data" text, and fastjson maps it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRecomendGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取推荐单品列表
 */
public class GetRecomendGoodsDao extends BaseParse<List<GetRecomendGoods>> {
    @Override
    public List<GetRecomendGoods> parseJSON(String result) throws JSONException {
        String data;
        List<GetRecomendGoods> getRecomendGoodses = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getRecomendGoodses = JSON.parseArray(data, GetRecomendGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null for a rejected or unreadable reply; fastjson errors propagate instead.
        return getRecomendGoodses;
    }
}
