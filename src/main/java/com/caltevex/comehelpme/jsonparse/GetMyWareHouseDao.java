/*
 * Parses warehouse records from a reply's "data" array into GetMyWareHouse objects, with
 * checkResponse deciding whether parsing happens at all.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetMyWareHouse;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取我的仓库信息
 */
public class GetMyWareHouseDao extends BaseParse<List<GetMyWareHouse>> {
    @Override
    public List<GetMyWareHouse> parseJSON(String result) throws JSONException {
        String data;
        List<GetMyWareHouse> getMyWareHouses = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getMyWareHouses = JSON.parseArray(data, GetMyWareHouse.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null if checkResponse rejects the reply or org.json fails; fastjson errors are thrown
        // instead.
        return getMyWareHouses;
    }
}
