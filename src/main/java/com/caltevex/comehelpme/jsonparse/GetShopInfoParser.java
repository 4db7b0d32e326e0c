/*
 * Parses shop details into one GetShopInfo: when checkResponse accepts the text, "data" is read as
 * a string and fastjson binds it as a single object.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetShopInfo;

import org.json.JSONObject;

/**
 * 店铺详情
 */

public class GetShopInfoParser extends BaseParse<GetShopInfo> {
    @Override
    public GetShopInfo parseJSON(String result) throws JSONException {
        GetShopInfo getShopInfo = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                // getString throws when "data" is absent; the catch below then makes the result
                // null.
                final String str = jo.getString("data");

                getShopInfo = JSON.parseObject(str, GetShopInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getShopInfo;

    }
}
