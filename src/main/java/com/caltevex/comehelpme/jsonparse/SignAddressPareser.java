/*
 * Reads the list of SignAddress entries from a response's "data" array, gated by checkResponse,
 * and returns null when the response is rejected or org.json cannot read it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SignAddress;

import java.util.List;

import org.json.JSONObject;

public class SignAddressPareser extends BaseParse<List<SignAddress>> {

    @Override
    public List<SignAddress> parseJSON(String json) throws JSONException {
        List<SignAddress> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // Each array element becomes one SignAddress in array order, and an empty array
                // gives an empty list, not null.
                getObject = JSON.parseArray(data, SignAddress.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
