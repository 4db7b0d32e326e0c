/*
 * Extracts a list of ShopList from a response whose "data" field is an object holding the array
 * under "shoplist"; null comes back when checkResponse rejects the text or org.json fails.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ShopList;

import java.util.List;

import org.json.JSONObject;

public class ShopParser extends BaseParse<List<ShopList>> {

    @Override
    public List<ShopList> parseJSON(String json) throws JSONException {
        List<ShopList> shopLists = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                // The read goes two levels down. getJSONObject fails unless "data" is an object,
                // and the array sits under its "shoplist" key, as in {"data":{"shoplist":[...]}}.
                String data = jsonObject.getJSONObject("data").getString("shoplist");
                shopLists = JSON.parseArray(data, ShopList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return shopLists;
    }
}
