/*
 * Converts the "data" array of a response into TimeLinkRecordData items. checkResponse must pass
 * first, org.json extracts the array text, and fastjson binds each element; otherwise null comes
 * back.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.TimeLinkRecordData;

import java.util.List;

import org.json.JSONObject;

public class TimeLinkRecordParser extends BaseParse<List<TimeLinkRecordData>> {

    @Override
    public List<TimeLinkRecordData> parseJSON(String json) throws JSONException {
        List<TimeLinkRecordData> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                getObject = JSON.parseArray(data, TimeLinkRecordData.class);
            }
        } catch (org.json.JSONException e) {
            // Only org.json failures land here; fastjson exceptions are runtime exceptions and
            // pass through to the caller.
            e.printStackTrace();
        }
        return getObject;
    }
}
