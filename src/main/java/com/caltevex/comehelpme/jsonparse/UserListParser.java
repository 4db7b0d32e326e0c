/*
 * Reads a list of User objects from the "data" array of a response accepted by checkResponse and
 * returns null when the response is rejected or org.json fails.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.User;

import java.util.List;

import org.json.JSONObject;

public class UserListParser extends BaseParse<List<User>> {
    @Override
    public List<User> parseJSON(String json) throws JSONException {
        List<User> users = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // Each element is bound to User by field name; a "data" value that is not an array
                // makes fastjson throw past the handler below.
                users = JSON.parseArray(data, User.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
