/*
 * Parses pickup tasks: once checkResponse accepts the response, the "data" member is read as text
 * and fastjson makes one MyGrabTasks per array entry.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.MyGrabTasks;

import java.util.List;

import org.json.JSONObject;

/**
 * 代领任务的实体
 */

public class MyGrabTasksDao  extends BaseParse<List<MyGrabTasks>> {
    @Override
    public List<MyGrabTasks> parseJSON(String result) throws JSONException {

        // Stays null if checkResponse rejects the response or org.json cannot read it, so callers
        // must tell null from an empty list.
        List<MyGrabTasks> myGrabTaskses = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                myGrabTaskses = JSON.parseArray(str, MyGrabTasks.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return myGrabTaskses;

    }
}
