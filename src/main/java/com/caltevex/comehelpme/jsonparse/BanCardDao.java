/*
 * Parses one BankCard from the "data" object of a response string, using org.json to reach the
 * member and fastjson to bind its fields.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.BankCard;

import org.json.JSONObject;

public class BanCardDao extends BaseParse<BankCard> {
    @Override
    public BankCard parseJSON(String result) throws JSONException {
        BankCard bankCard = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                bankCard = JSON.parseObject(data, BankCard.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return bankCard;
    }
}
