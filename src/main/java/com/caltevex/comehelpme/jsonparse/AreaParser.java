/*
 * Builds a list of Area from the "data" array of a response, returning null for a rejected
 * response or an org.json failure.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.Area;

import java.util.List;

import org.json.JSONObject;

public class AreaParser extends BaseParse<List<Area>> {
    @Override
    public List<Area> parseJSON(String result) throws JSONException {
        List<Area> areas = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // For {"data":[{...},{...}]} this yields two Area objects; getString hands back
                // the array as JSON text for fastjson to bind.
                areas = JSON.parseArray(data, Area.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return areas;

    }
}
