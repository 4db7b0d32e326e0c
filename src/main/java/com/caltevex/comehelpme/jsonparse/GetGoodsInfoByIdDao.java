/*
 * Maps the goods detail in a reply's "data" field to one GetGoodsInfoById object, parsing only
 * replies that checkResponse accepts.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;

import org.json.JSONObject;

/**
 * 根据货品id获取货品详细信息
 */
public class GetGoodsInfoByIdDao extends BaseParse<GetGoodsInfoById> {
    @Override
    public GetGoodsInfoById parseJSON(String result) throws JSONException {
        String data;
        GetGoodsInfoById getGoodsInfoById = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                // parseObject expects "data" to hold a single object; fastjson failures here
                // escape to the caller.
                getGoodsInfoById = JSON.parseObject(data, GetGoodsInfoById.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getGoodsInfoById;
    }
}
