/*
 * Turns the "data" array of an approved response into UnresulveRecruitment entries with fastjson;
 * a rejected response or an org.json read error leaves the result null.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.UnresulveRecruitment;

import java.util.List;

import org.json.JSONObject;

/**
 * @类名:UnresulveRecruitDao
 * @描述:未解决招募列表解析类
 */
public class UnresulveRecruitDao extends BaseParse<List<UnresulveRecruitment>> {

	@Override
	public List<UnresulveRecruitment> parseJSON(String json) throws JSONException {
		List<UnresulveRecruitment> getObject = null;
		try {
			boolean isSuccess = checkResponse(json);
			if (isSuccess) {
				JSONObject jsonObject = new JSONObject(json);
				String data = jsonObject.getString("data");
				getObject = JSON.parseArray(data,UnresulveRecruitment.class);
			}
		} catch (org.json.JSONException e) {
			// A malformed body or a missing "data" key is printed here, and the method falls
			// through to return null.
			e.printStackTrace();
		}
		return getObject;
	}

}
