/*
 * Builds the list of users who grabbed a task as GetGrabTaskUser objects, taken from the "data"
 * array of a reply that checkResponse has accepted.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetGrabTaskUser;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取抢单用户列表
 */
public class GetGrabTaskUserDao extends  BaseParse<List<GetGrabTaskUser>>{
    @Override
    public List<GetGrabTaskUser> parseJSON(String result) throws JSONException {
        String data;
        List<GetGrabTaskUser> getGrabTaskUsers = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getGrabTaskUsers = JSON.parseArray(data, GetGrabTaskUser.class);
            }
        } catch (org.json.JSONException e) {
            // Errors from org.json, such as a missing "data" key, are printed and the method
            // returns null.
            e.printStackTrace();
        }
        return getGrabTaskUsers;
    }
}
