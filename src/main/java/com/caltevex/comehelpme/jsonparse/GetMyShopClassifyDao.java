/*
 * Parses the categories of the user's own shop into GetMyShopClassify entries, reading the reply's
 * "data" field only after checkResponse accepts it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetMyShopClassify;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取我的店铺的分类
 */
public class GetMyShopClassifyDao extends BaseParse<List<GetMyShopClassify>> {
    @Override
    public List<GetMyShopClassify> parseJSON(String result) throws JSONException {
        String data;
        List<GetMyShopClassify> getMyShopClassifies = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                // fastjson matches the JSON keys to GetMyShopClassify properties; mapping errors
                // propagate uncaught.
                getMyShopClassifies = JSON.parseArray(data, GetMyShopClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getMyShopClassifies;
    }
}
