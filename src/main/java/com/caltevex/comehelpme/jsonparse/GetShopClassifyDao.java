/*
 * Builds the goods category list: after checkResponse passes, the "data" member is taken as text
 * and fastjson turns each array entry into a GetShopClassify.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetShopClassify;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取商品分类信息
 */

public class GetShopClassifyDao  extends BaseParse<List<GetShopClassify>>{
    @Override
    public List<GetShopClassify> parseJSON(String result) throws JSONException {

        // Remains null if checkResponse rejects the response or org.json cannot read "data", so
        // callers must check for null before use.
        List<GetShopClassify> getShopClassifies = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getShopClassifies = JSON.parseArray(str, GetShopClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getShopClassifies;

    }
}
