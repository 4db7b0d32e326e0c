/*
 * Converts a history-order reply into a list of HistoryOrder: org.json extracts "data" and
 * fastjson's parseArray maps it, gated by checkResponse.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.HistoryOrder;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取历史订单
 */
public class GetHistoryOrderDao extends BaseParse<List<HistoryOrder>> {
    @Override
    public List<HistoryOrder> parseJSON(String result) throws JSONException {
        String data;
        List<HistoryOrder> historyOrders = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                historyOrders = JSON.parseArray(data, HistoryOrder.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null covers both a rejected reply and an org.json failure, so callers cannot tell the
        // two apart.
        return historyOrders;
    }
}
