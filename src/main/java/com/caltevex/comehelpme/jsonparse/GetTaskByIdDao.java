/*
 * Parses one task's details into GetNearTaskById: checkResponse gates the work, then the "data"
 * member is read through org.json and bound as one object by fastjson.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetNearTaskById;

import org.json.JSONObject;

/**
 * 根据id获取任务的详细内容
 */

public class GetTaskByIdDao  extends BaseParse<GetNearTaskById>{
    @Override
    public GetNearTaskById parseJSON(String result) throws JSONException {
        GetNearTaskById getNearTaskById = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getNearTaskById = JSON.parseObject(str, GetNearTaskById.class);
            }
        } catch (org.json.JSONException e) {
            // Malformed text or a missing "data" key ends here, printed, with null returned.
            e.printStackTrace();
        }
        return getNearTaskById;

    }
}
