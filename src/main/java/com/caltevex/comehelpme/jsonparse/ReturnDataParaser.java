/*
 * Reads a list of Logistics records out of a response. checkResponse gates the parse, org.json
 * extracts "data", and fastjson binds each array element; null means the response was rejected or
 * org.json could not read it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.Logistics;

import java.util.List;

import org.json.JSONObject;

/**
 * @类名:ReturnDataParaser
 */
public class ReturnDataParaser extends BaseParse<List<Logistics>> {

    @Override
    public List<Logistics> parseJSON(String json) throws JSONException {
        List<Logistics> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                getObject = JSON.parseArray(data, Logistics.class);
            }
        } catch (org.json.JSONException e) {
            // Only org.json errors are caught, so null covers a malformed body or a missing "data"
            // key while fastjson binding errors still propagate.
            e.printStackTrace();
        }
        return getObject;
    }

}
