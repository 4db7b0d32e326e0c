/*
 * Converts a server response into a list of RefoundRecordData: once checkResponse approves the
 * text, each element of the "data" array is bound by fastjson, and a rejected response gives null
 * instead of a list.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.RefoundRecordData;

import java.util.List;

import org.json.JSONObject;

public class RefoundRecordParser extends BaseParse<List<RefoundRecordData>> {

    @Override
    public List<RefoundRecordData> parseJSON(String json) throws JSONException {
        List<RefoundRecordData> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // fastjson reports failures as runtime exceptions, which the org.json handler
                // below does not catch, so they reach the caller.
                getObject = JSON.parseArray(data, RefoundRecordData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
