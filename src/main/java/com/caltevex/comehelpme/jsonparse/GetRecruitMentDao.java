/*
 * Turns a raw server response into one GetRecruitmentInfo: once checkResponse accepts the text,
 * the "data" member is read as a string and bound by fastjson, otherwise the method returns null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRecruitmentInfo;

import org.json.JSONObject;

/**
 * 我的招聘实体的json解析
 */

public class GetRecruitMentDao  extends BaseParse<GetRecruitmentInfo> {
    @Override
    public GetRecruitmentInfo parseJSON(String result) throws JSONException {
        GetRecruitmentInfo getRecruitmentInfo = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getRecruitmentInfo = JSON.parseObject(str, GetRecruitmentInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRecruitmentInfo;

    }
}
