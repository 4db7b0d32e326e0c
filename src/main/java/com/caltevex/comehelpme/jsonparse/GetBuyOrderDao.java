/*
 * Builds a list of GetBuyOrder from the response's "data" array, through checkResponse, org.json
 * extraction and fastjson binding in that order.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetBuyOrder;

import java.util.List;

import org.json.JSONObject;

public class GetBuyOrderDao extends BaseParse<List<GetBuyOrder>> {
    @Override
    public List<GetBuyOrder> parseJSON(String result) throws JSONException {
        List<GetBuyOrder> getBuyOrders = null;
        try {
            if (checkResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("data");
                getBuyOrders = JSON.parseArray(data, GetBuyOrder.class);
            }
        } catch (org.json.JSONException e) {
            // Any org.json failure ends here, so the caller sees null, the same as for an "error"
            // response.
            e.printStackTrace();
        }
        return getBuyOrders;
    }
}
