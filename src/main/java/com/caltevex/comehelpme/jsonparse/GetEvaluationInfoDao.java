/*
 * Reads evaluation details from a server reply, mapping its "data" object to a single
 * GetEvaluationInfo with fastjson once checkResponse accepts the reply.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetEvaluationInfo;

import org.json.JSONObject;

/**
 * 获取评价信息
 */
public class GetEvaluationInfoDao extends BaseParse<GetEvaluationInfo> {
    @Override
    public GetEvaluationInfo parseJSON(String result) throws JSONException {
        String data;
        GetEvaluationInfo getEvaluationInfo = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getEvaluationInfo = JSON.parseObject(data, GetEvaluationInfo.class);
            }
        } catch (org.json.JSONException e) {
            // A missing "data" key or malformed JSON is only printed, leaving the result null.
            e.printStackTrace();
        }
        return getEvaluationInfo;
    }
}
