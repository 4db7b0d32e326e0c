/*
 * Maps the "data" array of a server reply to a list of GetMoneyList entries with fastjson, parsing
 * only replies that pass the inherited checkResponse.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetMoneyList;

import java.util.List;

import org.json.JSONObject;

public class GetMoneyListDao extends BaseParse<List<GetMoneyList>>{

    @Override
    public List<GetMoneyList> parseJSON(String result) throws JSONException {
        String data;
        List<GetMoneyList> getMoneyList = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getMoneyList = JSON.parseArray(data, GetMoneyList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null when the reply is rejected or cannot be read.
        return getMoneyList;
    }
}
