/*
 * Binds the "data" object of a response to one DepositeCardData with fastjson, after org.json
 * isolates that member.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.DepositeCardData;

import org.json.JSONObject;

public class DepositeParser extends BaseParse<DepositeCardData> {
    @Override
    public DepositeCardData parseJSON(String result) throws JSONException {
        DepositeCardData depositeCardData = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                depositeCardData = JSON.parseObject(data, DepositeCardData.class);
            }
        } catch (org.json.JSONException e) {
            // Reached when the outer text is not a JSON object or lacks "data"; the stack trace is
            // printed and null returned.
            e.printStackTrace();
        }
        return depositeCardData;
    }
}
