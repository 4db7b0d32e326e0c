/*
 * Turns a comment-list reply into a list of GetEvaluationList: checkResponse decides whether to
 * parse, org.json pulls out "data", and fastjson builds the list.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetEvaluationList;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取评论列表
 */
public class GetEvaluationListDao extends BaseParse<List<GetEvaluationList>> {
    @Override
    public List<GetEvaluationList> parseJSON(String result) throws JSONException {
        String data;
        List<GetEvaluationList> getEvaluationLists = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getEvaluationLists = JSON.parseArray(data, GetEvaluationList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Returns null, not an empty list, when the reply is rejected or unreadable.
        return getEvaluationLists;
    }
}
