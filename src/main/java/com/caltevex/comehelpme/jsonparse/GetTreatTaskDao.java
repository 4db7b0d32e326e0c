/*
 * Parses one pickup task into GetTreatTask: if checkResponse accepts the text, the "data" string
 * goes to fastjson as a single object, otherwise null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetTreatTask;

import org.json.JSONObject;

/**
 * 代取任务实体
 */

public class GetTreatTaskDao  extends  BaseParse<GetTreatTask> {
    @Override
    public GetTreatTask parseJSON(String result) throws JSONException {
        GetTreatTask getTreatTask = null;
        try {
            // When checkResponse returns false the org.json step is skipped and null is returned.
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getTreatTask = JSON.parseObject(str, GetTreatTask.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getTreatTask;

    }
}
