/*
 * Produces the list of Banks held in a response's "data" array. Callers get null, not an empty
 * list, for a null or "error" response or for any org.json failure while reading "data".
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.Banks;

import java.util.List;

import org.json.JSONObject;

public class BanksPaeser extends BaseParse<List<Banks>> {
    @Override
    public List<Banks> parseJSON(String result) throws JSONException {
        List<Banks> users = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                users = JSON.parseArray(data, Banks.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
