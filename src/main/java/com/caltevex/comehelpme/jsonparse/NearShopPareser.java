/*
 * Parses nearby shops: checkResponse gates the work, then the "data" member is read as a string
 * and fastjson turns each array entry into a NearShopEntity.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.NearShopEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 附近商家的解析
 */

public class NearShopPareser  extends BaseParse<List<NearShopEntity>>{
    @Override
    public List<NearShopEntity> parseJSON(String result) throws JSONException {

        // Null unless the whole path completes; an empty "data" array gives an empty list, a
        // rejected response gives null.
        List<NearShopEntity> nearShop = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                nearShop = JSON.parseArray(str, NearShopEntity.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return nearShop;
    }
}
