/*
 * Turns a response into one GetShopCartByUser: checkResponse gates the work, then the "data"
 * member, read as a string, is handed to fastjson as a single object.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetShopCartByUser;

import org.json.JSONObject;

/**
 * 获取购物车商品列表--by UserId
 */

public class GetShopCartByUserDao extends BaseParse<GetShopCartByUser> {
    @Override
    public GetShopCartByUser parseJSON(String result) throws JSONException {
        GetShopCartByUser getShopCartByUser = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getShopCartByUser = JSON.parseObject(str, GetShopCartByUser.class);
            }
        } catch (org.json.JSONException e) {
            // Only org.json errors are handled; the stack trace is printed and the method still
            // returns, giving null instead of throwing.
            e.printStackTrace();
        }
        return getShopCartByUser;

    }

}
