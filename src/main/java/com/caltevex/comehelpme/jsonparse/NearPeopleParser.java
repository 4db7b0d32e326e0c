/*
 * Parses nearby people: when checkResponse accepts the text, fastjson maps each entry of the
 * "data" array to a User, else null is returned.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.User;

import java.util.List;

import org.json.JSONObject;

/**
 * 附近 人的json解析
 */

public class NearPeopleParser extends BaseParse<List<User>> {
    @Override
    public List<User> parseJSON(String result) throws JSONException {
        List<User> users = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                // getString throws on a missing "data" key, which sends control to the catch.
                final String str = jo.getString("data");

                users = JSON.parseArray(str, User.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return users;

    }
}
