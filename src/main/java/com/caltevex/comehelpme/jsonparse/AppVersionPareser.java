/*
 * Reads a SystemAppVersion from the "data" member of a response. checkResponse rejects null or
 * "error" first, and the method then returns null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SystemAppVersion;

import org.json.JSONObject;

public class AppVersionPareser extends BaseParse<SystemAppVersion> {
    @Override
    public SystemAppVersion parseJSON(String result) throws JSONException {
        SystemAppVersion appVersion = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                // Binding errors from fastjson are unchecked and not caught by the org.json catch,
                // so they reach the caller instead of yielding null.
                appVersion = JSON.parseObject(data, SystemAppVersion.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return appVersion;
    }
}
