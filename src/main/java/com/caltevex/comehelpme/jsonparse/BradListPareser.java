/*
 * Parses a list of BrandList from a response whose "data" member is an array. It returns null when
 * checkResponse rejects the text or org.json cannot read it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.BrandList;

import java.util.List;

import org.json.JSONObject;

public class BradListPareser extends BaseParse<List<BrandList>> {
    @Override
    public List<BrandList> parseJSON(String result) throws JSONException {
        List<BrandList> brandLists = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // Unchecked exceptions from fastjson escape the catch below.
                brandLists = JSON.parseArray(data, BrandList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return brandLists;
    }
}
