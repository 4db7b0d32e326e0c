/*
 * Parses the province/town lookup: when checkResponse passes, the "data" member is taken as text
 * and fastjson maps each array entry to a Province, or null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.Province;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * 城镇对照
 */

public class ProvinceParser extends BaseParse<List<Province>>{
    @Override
    public List<Province> parseJSON(String result) throws JSONException {
        List<Province> provinces = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                provinces = JSON.parseArray(str, Province.class);
            }
        } catch (org.json.JSONException e) {
            // Org.json failures are printed and swallowed, leaving the result null.
            e.printStackTrace();
        }
        return provinces;

    }
}
