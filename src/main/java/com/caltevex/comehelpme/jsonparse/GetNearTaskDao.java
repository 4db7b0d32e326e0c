/*
 * Converts the nearby-task list in a reply's "data" field into GetNearTask objects, parsing only
 * replies that checkResponse accepts.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetNearTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取附近任务信息
 */
public class GetNearTaskDao extends BaseParse<List<GetNearTask>> {
    @Override
    public List<GetNearTask> parseJSON(String result) throws JSONException {
        String data;
        List<GetNearTask> getNearTask = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getNearTask = JSON.parseArray(data, GetNearTask.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null when nothing was parsed, either because the reply was rejected or because org.json
        // raised an error.
        return getNearTask;
    }
}
