/*
 * Parses a list of shop goods: checkResponse gates the work, then fastjson maps every entry of the
 * "data" array to a GetShopGoods, or null is returned.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetShopGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 查看商品
 */

public class GetShopGoodsDao  extends  BaseParse<List<GetShopGoods>>{
    @Override
    public List<GetShopGoods> parseJSON(String result) throws JSONException {
        List<GetShopGoods> getShopGoodses = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getShopGoodses = JSON.parseArray(str, GetShopGoods.class);
            }
        } catch (org.json.JSONException e) {
            // Catches org.json failures only, by full name because the imported JSONException is
            // fastjson's; fastjson errors propagate.
            e.printStackTrace();
        }
        return getShopGoodses;

    }
}
