/*
 * Turns a raw server response into a list of GetRecuit: after checkResponse passes, fastjson binds
 * each entry of the "data" array to one element, otherwise the result is null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRecuit;

import java.util.List;

import org.json.JSONObject;

/**
 * 雇佣
 */

public class GetRecuitDao   extends  BaseParse<List<GetRecuit>> {
    @Override
    public List<GetRecuit> parseJSON(String result) throws  JSONException {
        List<GetRecuit> getRecuits = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getRecuits = JSON.parseArray(str, GetRecuit.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRecuits;

    }
}
