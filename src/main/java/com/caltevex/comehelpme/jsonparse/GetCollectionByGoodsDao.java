/*
 * Parses the "data" array of a response into GetCollectionByGoods objects, following the same
 * checkResponse, org.json and fastjson steps as the other list parsers.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetCollectionByGoods;

import java.util.List;

import org.json.JSONObject;

public class GetCollectionByGoodsDao extends BaseParse<List<GetCollectionByGoods>> {
    @Override
    public List<GetCollectionByGoods> parseJSON(String result) throws JSONException {
        List<GetCollectionByGoods> getCollectionByGoodses = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // Only org.json errors are caught below. Malformed element JSON raises fastjson's
                // unchecked JSONException, which passes through to the caller as the throws clause
                // declares.
                getCollectionByGoodses = JSON.parseArray(data, GetCollectionByGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getCollectionByGoodses;
    }
}
