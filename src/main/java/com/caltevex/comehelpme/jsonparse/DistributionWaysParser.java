/*
 * Binds the whole response text to a DistributionWaysBean, not a "data" member; the override
 * narrows the return type of BaseParse<Object>.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.DistributionWaysBean;

public class DistributionWaysParser extends BaseParse<Object> {

    @Override
    public DistributionWaysBean parseJSON(String result) throws JSONException {
        DistributionWaysBean distributionWaysBean = null;
        try {
            if (checkResponse(result)) {
                // Callers holding it as BaseParse<Object> get an Object and must cast it, and
                // fastjson binding errors propagate to them.
                distributionWaysBean = JSON.parseObject(result, DistributionWaysBean.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return distributionWaysBean;
    }
}
