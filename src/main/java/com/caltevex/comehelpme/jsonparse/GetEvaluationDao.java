/*
 * Parses a reply's "data" array in two ways: parseJSON, the BaseParse override, yields Evaluation
 * objects, while parseJSON1 yields remark objects from the same kind of reply. Both gate on
 * checkResponse and return null when the reply is rejected or org.json fails.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.Evaluation;
import com.caltevex.comehelpme.entity.remark;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取用户评论标签的列表
 */
public class GetEvaluationDao extends BaseParse<List<Evaluation>> {
    @Override
    public List<Evaluation> parseJSON(String result) throws JSONException {
        String data;
        List<Evaluation> evaluations = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                evaluations = JSON.parseArray(data, Evaluation.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return evaluations;
    }

    /**
     * Not an override, so callers need a GetEvaluationDao reference to reach it; its steps match
     * parseJSON except for the target class.
     */
    public  List<remark> parseJSON1(String result) throws JSONException {
        String data;
        List<remark> evaluations = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                evaluations = JSON.parseArray(data, remark.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null here means the reply was rejected or unreadable, not that there were no remarks.
        return evaluations;
    }
}
