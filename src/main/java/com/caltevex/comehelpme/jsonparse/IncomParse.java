/*
 * Parses an income reply into one IncomeEntity: checkResponse gates the work, then the "data"
 * member, read through org.json, is bound by fastjson.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.IncomeEntity;

import org.json.JSONObject;

/**
 * 我的收入
 */

public class IncomParse extends BaseParse<IncomeEntity>{
    @Override
    public IncomeEntity parseJSON(String result) throws JSONException {
        IncomeEntity incomeEntity = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                incomeEntity = JSON.parseObject(str, IncomeEntity.class);
            }
        } catch (org.json.JSONException e) {
            // Malformed text or a missing "data" key is printed here and yields null.
            e.printStackTrace();
        }
        return incomeEntity;

    }
}
