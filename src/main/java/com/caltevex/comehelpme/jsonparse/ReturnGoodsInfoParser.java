/*
 * Maps an approved response to one ReturnGoodsInfo by reading its "data" field with org.json and
 * binding it with fastjson, returning null on rejection or org.json failure.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ReturnGoodsInfo;

import org.json.JSONObject;

/**
 * @类名:ReturnGoodsInfoParser
 * @描述:退货返回类解析
 */
public class ReturnGoodsInfoParser extends BaseParse<ReturnGoodsInfo> {

	@Override
	public ReturnGoodsInfo parseJSON(String json) throws JSONException {
		ReturnGoodsInfo getObject = null;
		try {
			boolean isSuccess = checkResponse(json);
			if (isSuccess) {
				JSONObject jsonObject = new JSONObject(json);
				String data = jsonObject.getString("data");
				// The "data" value must describe a single object, whose fields fastjson matches to
				// ReturnGoodsInfo by name.
				getObject = JSON.parseObject(data,ReturnGoodsInfo.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getObject;
	}
}
