/*
 * Reads one recommended item by mapping the "data" object of an accepted reply to a single
 * GetRecomendGoods, the same entity that GetRecomendGoodsDao returns as a list.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRecomendGoods;

import org.json.JSONObject;

/**
 * 获取单个推荐单品信息
 */
public class GetRecomendMore extends BaseParse<GetRecomendGoods> {
    @Override
    public GetRecomendGoods parseJSON(String result) throws JSONException {
        String data;
        GetRecomendGoods getRecomendGoods = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getRecomendGoods = JSON.parseObject(data, GetRecomendGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null when checkResponse rejects the reply or org.json fails to read it.
        return getRecomendGoods;
    }
}
