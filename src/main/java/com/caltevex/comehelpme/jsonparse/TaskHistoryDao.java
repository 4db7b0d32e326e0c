/*
 * Turns the "data" array of an approved response into TaskHistory records via fastjson and returns
 * null for rejected or unreadable responses.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.TaskHistory;

import java.util.List;

import org.json.JSONObject;

/**
 * @类名:TaskHistoryDao
 * @描述:历史任务解析类
 */
public class TaskHistoryDao extends BaseParse<List<TaskHistory>> {

	@Override
	public List<TaskHistory> parseJSON(String json) throws JSONException {
		List<TaskHistory> getObject = null;
		try {
			boolean isSuccess = checkResponse(json);
			if (isSuccess) {
				JSONObject jsonObject = new JSONObject(json);
				String data = jsonObject.getString("data");
				getObject = JSON.parseArray(data,TaskHistory.class);
			}
		} catch (org.json.JSONException e) {
			// Reached when the body is not a JSON object or has no "data" key: the stack trace is
			// printed and null is returned.
			e.printStackTrace();
		}
		return getObject;
	}

}
