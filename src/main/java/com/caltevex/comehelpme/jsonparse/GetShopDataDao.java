/*
 * Parses the shop-opening reply into one GetShopData: if checkResponse accepts the text, the
 * "data" member is read as a string and bound by fastjson.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetShopData;

import org.json.JSONObject;

/**
 * Jsondate解析
 *
 * 开店信息返回
 */

public class GetShopDataDao  extends  BaseParse<GetShopData> {
    @Override
    public GetShopData parseJSON(String result) throws JSONException {
        GetShopData getShopData = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getShopData = JSON.parseObject(str, GetShopData.class);
            }
        } catch (org.json.JSONException e) {
            // A parse failure in org.json is printed here and the method returns null.
            e.printStackTrace();
        }
        return getShopData;

    }
}
