/*
 * Parses the user's posted tasks: after checkResponse passes, fastjson turns each entry of the
 * "data" array into a MyReleaseTask, otherwise null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.MyReleaseTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 我发布的任务列表实体
 */

public class MyReleaseTaskDao  extends BaseParse<List<MyReleaseTask>>{
    @Override
    public List<MyReleaseTask> parseJSON(String result) throws JSONException {

        List<MyReleaseTask> myReleaseTasks = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                myReleaseTasks = JSON.parseArray(str, MyReleaseTask.class);
            }
        } catch (org.json.JSONException e) {
            // Only org.json failures reach here, by full name since the imported JSONException is
            // fastjson's.
            e.printStackTrace();
        }
        return myReleaseTasks;

    }
}
