/*
 * Converts the "data" array of a response into GetCenterbackground objects. A response of null or
 * "error", or one org.json cannot read, yields null rather than an empty list.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetCenterbackground;

import java.util.List;

import org.json.JSONObject;

public class GetCenterBgDao extends BaseParse<List<GetCenterbackground>> {
    @Override
    public List<GetCenterbackground> parseJSON(String result) throws JSONException {
        List<GetCenterbackground> getCenterBg = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // Each array element becomes one object, so {"data":[{},{}]} gives a two-element
                // list.
                getCenterBg = JSON.parseArray(data, GetCenterbackground.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getCenterBg;
    }
}
