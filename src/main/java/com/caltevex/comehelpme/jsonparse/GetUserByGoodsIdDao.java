/*
 * Parses a list of User from a response: after checkResponse passes, fastjson maps each entry of
 * the "data" array to one User, or the method returns null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.User;

import java.util.List;

import org.json.JSONObject;

/**
 *  获取商家用户列表
 */

public class GetUserByGoodsIdDao extends BaseParse<List<User>> {
    @Override
    public List<User> parseJSON(String result) throws JSONException {
        List<User> users = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                users = JSON.parseArray(str, User.class);
            }
        } catch (org.json.JSONException e) {
            // Only org.json errors are caught and printed; the result then stays null.
            e.printStackTrace();
        }
        return users;

    }
}
