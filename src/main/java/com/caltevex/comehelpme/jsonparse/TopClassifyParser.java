/*
 * Builds the list of TopClassifyData entries from a response's "data" array after checkResponse
 * accepts it, or returns null when it is rejected or org.json cannot read it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.TopClassifyData;

import java.util.List;

import org.json.JSONObject;

public class TopClassifyParser extends BaseParse<List<TopClassifyData>> {


    @Override
    public List<TopClassifyData> parseJSON(String json) throws JSONException {
        List<TopClassifyData> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // Element order in the array is kept in the list, and "[]" gives an empty list
                // rather than null.
                getObject = JSON.parseArray(data, TopClassifyData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
