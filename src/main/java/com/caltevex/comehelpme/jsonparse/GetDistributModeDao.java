/*
 * Parses the delivery modes returned by the server into a list of GetDistributeMode, taking the
 * reply's "data" field only when checkResponse accepts the reply.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetDistributeMode;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取配送方式
 */
public class GetDistributModeDao extends BaseParse<List<GetDistributeMode>> {
    @Override
    public List<GetDistributeMode> parseJSON(String result) throws JSONException {
        String data;
        List<GetDistributeMode> getDistributeModes = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                // Errors from fastjson are not caught by the org.json handler below and propagate
                // to the caller.
                getDistributeModes = JSON.parseArray(data, GetDistributeMode.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getDistributeModes;
    }
}
