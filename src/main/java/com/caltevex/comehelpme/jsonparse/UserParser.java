/*
 * Converts an approved response into one User by extracting the "data" field with org.json and
 * binding it with fastjson; failures covered by the handler give null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.User;

import org.json.JSONObject;

/**
 * @类名:UserParser
 * @描述:用户信息解析:JSON->Object
 */
public class UserParser extends BaseParse<User> {

	@Override
	public User parseJSON(String json) throws JSONException {
		User getObject = null;
		try {
			boolean isSuccess = checkResponse(json);
			if (isSuccess) {
				JSONObject jsonObject = new JSONObject(json);
				String data = jsonObject.getString("data");
				getObject = JSON.parseObject(data,User.class);
			}
		} catch (org.json.JSONException e) {
			// Rejection and org.json errors share the null result, so callers must treat null as
			// "no user parsed".
			e.printStackTrace();
		}
		return getObject;
	}

}
