/*
 * Reads a single GetClassifyList object, not an array, from the response's "data" member: org.json
 * locates it and fastjson binds its fields.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetClassifyList;

import org.json.JSONObject;

public class GetClassifyDao extends BaseParse<GetClassifyList> {
    @Override
    public GetClassifyList parseJSON(String result) throws JSONException {
        GetClassifyList getClassifies = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                getClassifies = JSON.parseObject(data, GetClassifyList.class);
            }
        } catch (org.json.JSONException e) {
            // Returning null here makes a broken response look the same to callers as an "error"
            // one.
            e.printStackTrace();
        }
        return getClassifies;
    }
}
