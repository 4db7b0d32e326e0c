/*
 * Parses a home search result into one HomeSerchData: when checkResponse accepts the text, "data"
 * is read as a string and bound as a single object.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.HomeSerchData;

import org.json.JSONObject;

/**
 * 首页搜索解析类的
 *
 *
 */

public class HomeSerchParser extends BaseParse<HomeSerchData>{
    @Override
    public HomeSerchData parseJSON(String result) throws JSONException {
        HomeSerchData homeSerchDatas = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                // parseObject expects one object here; an array in "data" does not fit this single
                // HomeSerchData.
                homeSerchDatas = JSON.parseObject(str, HomeSerchData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return homeSerchDatas;

    }
}
