/*
 * Builds a list of GetNearRecuitMent job postings from the "data" array of a reply, parsing only
 * when checkResponse accepts the reply.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetNearRecuitMent;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取附近的招聘信息
 */
public class GetNearRecuitMentDao extends BaseParse<List<GetNearRecuitMent>> {
    @Override
    public List<GetNearRecuitMent> parseJSON(String result) throws JSONException {
        String data;
        List<GetNearRecuitMent> getNearRecuitMents = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getNearRecuitMents = JSON.parseArray(data, GetNearRecuitMent.class);
            }
        } catch (org.json.JSONException e) {
            // Malformed JSON or an absent "data" key is printed here, and the method then returns
            // null.
            e.printStackTrace();
        }
        return getNearRecuitMents;
    }
}
