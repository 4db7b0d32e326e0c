/*
 * Parses a response into one ShopCartForCheck. checkResponse decides whether to read it, org.json
 * pulls out "data", and fastjson fills the entity.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ShopCartForCheck;

import org.json.JSONObject;

/**
 * @类名:ShopCartForCheckDao     	                 	                  
 * @描述:界面检查时需用到购物车信息解析类
 */
public class ShopCartForCheckDao extends BaseParse<ShopCartForCheck> {

	@Override
	public ShopCartForCheck parseJSON(String json) throws JSONException {
		ShopCartForCheck getObject = null;
		try {
			boolean isSuccess = checkResponse(json);
			if (isSuccess) {
				JSONObject jsonObject = new JSONObject(json);
				String data = jsonObject.getString("data");
				getObject = JSON.parseObject(data,ShopCartForCheck.class);
			}
		} catch (org.json.JSONException e) {
			// org.json failures, such as a missing "data" key, are printed and yield null, the
			// same value returned for a rejected response.
			e.printStackTrace();
		}
		return getObject;
	}

}
