/*
 * Turns the agent shop list in a reply's "data" field into GetProxyShop entries, parsing only when
 * checkResponse approves the reply.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetProxyShop;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取代理商店铺信息
 */
public class GetProxyShopDao extends BaseParse<List<GetProxyShop>> {
    @Override
    public List<GetProxyShop> parseJSON(String result) throws JSONException {
        String data;
        List<GetProxyShop> getProxyShops = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getProxyShops = JSON.parseArray(data, GetProxyShop.class);
            }
        } catch (org.json.JSONException e) {
            // A malformed reply or a missing "data" key is printed here, and the method returns
            // null.
            e.printStackTrace();
        }
        return getProxyShops;
    }
}
