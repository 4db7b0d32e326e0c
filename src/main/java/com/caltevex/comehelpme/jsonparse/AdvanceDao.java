/*
 * Turns a response string into one AdvanceRecived. After checkResponse passes, org.json pulls the
 * "data" member back out as JSON text and fastjson binds it. Null comes back for a null or "error"
 * response, or when org.json fails, such as on a missing "data" key.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.AdvanceRecived;

import org.json.JSONObject;

public class AdvanceDao extends BaseParse<AdvanceRecived> {
    @Override
    public AdvanceRecived parseJSON(String result) throws JSONException {
        AdvanceRecived advanceRecived = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                advanceRecived = JSON.parseObject(data, AdvanceRecived.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return advanceRecived;
    }
}
