/*
 * Parses the spec value list: after checkResponse passes, the "data" member is read as text and
 * fastjson makes one GetSkuValues per array entry, else null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetSkuValues;

import java.util.List;

import org.json.JSONObject;

/**
 *  规格
 */

public class GetSkuValuesDao extends BaseParse<List<GetSkuValues>>{
    @Override
    public List<GetSkuValues> parseJSON(String result) throws JSONException {
        List<GetSkuValues> getSkuValuesList = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                // An empty "data" array gives an empty list, while a rejected response gives null,
                // so callers see two distinct empty cases.
                getSkuValuesList = JSON.parseArray(str, GetSkuValues.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getSkuValuesList;

    }
}
