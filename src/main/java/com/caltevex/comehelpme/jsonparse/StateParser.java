/*
 * Returns the integer "state" field of an approved response, or null when checkResponse rejects
 * it.
 */
package com.caltevex.comehelpme.jsonparse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名:StateParser
 * @描述:返回数据只有一个state
 */
public class StateParser extends BaseParse<Integer> {
    @Override
    public Integer parseJSON(String json) throws JSONException {
        Integer state = null;
        // There is no try here, so org.json errors such as a missing or non-numeric "state"
        // propagate to the caller.
        boolean isSuccess = checkResponse(json);
        if (isSuccess) {
            JSONObject jsonObject = new JSONObject(json);
            state = jsonObject.getInt("state");
        }
        return state;
    }

}
