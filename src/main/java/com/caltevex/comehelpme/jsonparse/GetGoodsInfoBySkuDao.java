/*
 * Maps the goods detail for a SKU from a reply's "data" field to a single GetGoodsInfoBySku via
 * fastjson, after checkResponse passes the reply.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;

import org.json.JSONObject;

/**
 * 根据sku获取货品详情
 */
public class GetGoodsInfoBySkuDao extends BaseParse<GetGoodsInfoBySku> {
    @Override
    public GetGoodsInfoBySku parseJSON(String result) throws JSONException {
        String data;
        GetGoodsInfoBySku getGoodsInfoBySkus = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getGoodsInfoBySkus = JSON.parseObject(data, GetGoodsInfoBySku.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null when checkResponse fails or org.json cannot read the reply or its "data" key.
        return getGoodsInfoBySkus;
    }
}
