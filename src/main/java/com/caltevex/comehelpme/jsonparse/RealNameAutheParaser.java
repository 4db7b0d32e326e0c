/*
 * Turns a server response into one RealNameAuthData. When checkResponse accepts the text, org.json
 * pulls out the "data" field and fastjson binds it to the entity; otherwise the method returns
 * null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.RealNameAuthData;

import org.json.JSONObject;

public class RealNameAutheParaser extends BaseParse<RealNameAuthData> {


    @Override
    public RealNameAuthData parseJSON(String json) throws JSONException {
        RealNameAuthData getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                getObject = JSON.parseObject(data, RealNameAuthData.class);
            }
        } catch (org.json.JSONException e) {
            // A body that is not a JSON object, or one with no "data" key, ends here, and null is
            // returned just as for a rejected response.
            e.printStackTrace();
        }
        return getObject;
    }

}
