/*
 * Parses home page data: after checkResponse passes, fastjson turns each entry of the "data" array
 * into a Home, otherwise null is returned.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.Home;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页数据解析类的
 *
 *
 */

public class HomeParser extends BaseParse<List<Home>>{
    @Override
    public List<Home> parseJSON(String result) throws JSONException {
        List<Home> homes = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                homes = JSON.parseArray(str, Home.class);
            }
        } catch (org.json.JSONException e) {
            // Org.json failures are printed and swallowed, so the caller gets null.
            e.printStackTrace();
        }
        return homes;

    }
}
