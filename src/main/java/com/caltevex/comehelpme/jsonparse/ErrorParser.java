/*
 * Returns the "data" string of a response, or null for a null or "error" response.
 */
package com.caltevex.comehelpme.jsonparse;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorParser extends BaseParse<String> {
    @Override
    public String parseJSON(String data) throws JSONException {
        String err = null;
        // With no try block, a malformed response or a missing "data" throws
        // org.json.JSONException to the caller.
        if (checkResponse(data)){
            JSONObject jsonObject = new JSONObject(data);
             err = jsonObject.getString("data");
        }

        return err;
    }
}
