/*
 * Parses an agent's goods list from the "data" array of a reply into GetProxyGoods objects, gated
 * by the inherited checkResponse.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetProxyGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取代理商的货品信息
 */
public class GetProxyGoodsDao extends BaseParse<List<GetProxyGoods>> {
    @Override
    public List<GetProxyGoods> parseJSON(String result) throws JSONException {
        String data;
        List<GetProxyGoods> getProxyGoodses = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getProxyGoodses = JSON.parseArray(data, GetProxyGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null when the reply fails checkResponse or org.json cannot read "data"; fastjson errors
        // propagate.
        return getProxyGoodses;
    }
}
