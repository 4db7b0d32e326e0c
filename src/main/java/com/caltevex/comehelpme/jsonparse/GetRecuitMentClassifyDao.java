/*
 * Builds the list of recruitment types from a response: when checkResponse accepts the text, the
 * "data" string goes to fastjson, which makes one GetRecuitMentClassify per array entry.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRecuitMentClassify;

import java.util.List;

import org.json.JSONObject;

/**
 *
 *  获取招聘的类型
 */

public class GetRecuitMentClassifyDao extends BaseParse<List<GetRecuitMentClassify>>{
    @Override
    public List<GetRecuitMentClassify> parseJSON(String result) throws JSONException {

        // Stays null when checkResponse rejects the response or org.json fails, so callers get
        // null rather than an empty list; a "data" of [] yields an empty list instead.
        List<GetRecuitMentClassify> getRecuitMentClassifies = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getRecuitMentClassifies = JSON.parseArray(str, GetRecuitMentClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRecuitMentClassifies;

    }
}
