/*
 * Parses a single refund/return detail: after checkResponse passes, org.json pulls out "data" as a
 * string and fastjson binds it to one GetRefundDetail, or null comes back.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetRefundDetail;

import org.json.JSONObject;

/**
 * 退换货详情
 */

public class GetRefundDetailDao  extends BaseParse<GetRefundDetail> {
    @Override
    public GetRefundDetail parseJSON(String result) throws JSONException {
        GetRefundDetail returnGoodsDetails = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                returnGoodsDetails = JSON.parseObject(str, GetRefundDetail.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return returnGoodsDetails;

    }
}
