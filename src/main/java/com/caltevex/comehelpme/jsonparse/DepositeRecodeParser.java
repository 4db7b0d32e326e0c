/*
 * Parses a single DepositeRecordMainData from the response's "data" member using parseObject, so
 * "data" must hold one JSON object rather than an array.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.DepositeRecordMainData;

import org.json.JSONObject;

public class DepositeRecodeParser extends BaseParse<DepositeRecordMainData> {
    @Override
    public DepositeRecordMainData parseJSON(String result) throws JSONException {
        DepositeRecordMainData depositeRecodeDatas = null;
        try {
            // A null or "error" response skips parsing, and the method returns null.
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                depositeRecodeDatas = JSON.parseObject(data, DepositeRecordMainData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return depositeRecodeDatas;
    }
}
