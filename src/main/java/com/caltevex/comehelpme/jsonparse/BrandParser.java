/*
 * Reads BrandList entries from the "brandlist" array inside the response's "data" object, unlike
 * BradListPareser, which takes "data" itself as the array.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.BrandList;

import java.util.List;

import org.json.JSONObject;

public class BrandParser extends BaseParse<List<BrandList>> {
    @Override
    public List<BrandList> parseJSON(String result) throws JSONException {
        List<BrandList> brandLists = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A "data" that is not an object, or that has no "brandlist" key, is caught below
                // and gives null.
                String data = jsonObject.getJSONObject("data").getString("brandlist");
                brandLists = JSON.parseArray(data, BrandList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return brandLists;
    }
}
