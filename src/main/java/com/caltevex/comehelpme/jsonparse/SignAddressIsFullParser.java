/*
 * Maps the "data" field of an approved response to a SignAddressIsFull with fastjson; a rejected
 * response or an org.json read error yields null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SignAddressIsFull;

import org.json.JSONObject;

public class SignAddressIsFullParser extends BaseParse<SignAddressIsFull> {

    @Override
    public SignAddressIsFull parseJSON(String json) throws JSONException {
        SignAddressIsFull getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // fastjson binding errors are runtime exceptions and escape the org.json catch
                // below.
                getObject = JSON.parseObject(data, SignAddressIsFull.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getObject;
    }
}
