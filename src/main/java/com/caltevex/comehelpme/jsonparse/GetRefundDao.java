/*
 * Parses the refund/return list: when checkResponse accepts the response, the "data" member is
 * read as text and fastjson maps each array entry to a GetRefund.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRefund;

import java.util.List;

import org.json.JSONObject;

/**
 *  退换货列表
 */

public class GetRefundDao extends  BaseParse<List<GetRefund>> {
    @Override
    public List<GetRefund> parseJSON(String result) throws JSONException {
        List<GetRefund> getRefunds = null;
        try {
            // If checkResponse returns false, nothing is parsed and the caller receives null.
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                getRefunds = JSON.parseArray(str, GetRefund.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRefunds;

    }
}
