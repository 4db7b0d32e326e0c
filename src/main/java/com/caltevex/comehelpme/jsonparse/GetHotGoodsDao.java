/*
 * Parses the hot-selling goods list, taking the reply's "data" text and mapping it to GetHotGoods
 * entries only when checkResponse approves the reply.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetHotGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取热销单品
 */
public class GetHotGoodsDao extends BaseParse<List<GetHotGoods>> {
    @Override
    public List<GetHotGoods> parseJSON(String result) throws JSONException {
        String data;
        List<GetHotGoods> getHotGoodses = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                // A fastjson mapping error is not caught here and reaches the caller.
                getHotGoodses = JSON.parseArray(data, GetHotGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getHotGoodses;
    }
}
