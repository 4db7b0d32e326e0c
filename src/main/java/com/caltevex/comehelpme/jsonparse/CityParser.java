/*
 * Turns the "data" array of a response into a list of City objects. Null is returned for a null or
 * "error" response, and when org.json cannot find or read "data".
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.City;

import java.util.List;

import org.json.JSONObject;

public class CityParser extends BaseParse<List<City>> {
    @Override
    public List<City> parseJSON(String result) throws JSONException {
        List<City> cities = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                cities = JSON.parseArray(data, City.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return cities;

    }
}
