/*
 * Produces the list of SequenceImage entries carried in a response's "data" array, or null when
 * checkResponse rejects the text.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.SequenceImage;

import java.util.List;

import org.json.JSONObject;

public class SequenceImageParser extends BaseParse<List<SequenceImage>> {

    @Override
    public List<SequenceImage> parseJSON(String json) throws JSONException {
        List<SequenceImage> getObject = null;
        try {
            boolean isSuccess = checkResponse(json);
            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                getObject = JSON.parseArray(data, SequenceImage.class);
            }
        } catch (Exception e) {
            // This handler catches any Exception, so fastjson binding errors also end in a printed
            // trace and a null result instead of reaching the caller.
            e.printStackTrace();
        }
        return getObject;
    }
}
