/*
 * Parses the "data" array of a response into SystemNotice objects once checkResponse accepts the
 * text; otherwise, or on an org.json error, the method returns null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SystemNotice;

import java.util.List;

import org.json.JSONObject;

public class SystemNoticePareser extends BaseParse<List<SystemNotice>> {


    @Override
    public List<SystemNotice> parseJSON(String json) throws JSONException {
        List<SystemNotice> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // An empty "data" array yields an empty list, which callers can tell apart from
                // the null of a failed parse.
                getObject = JSON.parseArray(data, SystemNotice.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
