/*
 * Parses the subcategory list: once checkResponse accepts the text, the "data" member is read as a
 * string and fastjson maps each array entry to a HlperSubClassify.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.HlperSubClassify;

import java.util.List;

import org.json.JSONObject;

/**
 *
 *  子分类的解析
 */

public class HlperClassifyDao   extends  BaseParse<List<HlperSubClassify>> {
    @Override
    public List<HlperSubClassify> parseJSON(String result) throws JSONException {
        // Null unless checkResponse passes and org.json can read "data"; a "data" array of three
        // entries would give three elements.
        List<HlperSubClassify> hlperSubClassifies = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                hlperSubClassifies = JSON.parseArray(str, HlperSubClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return hlperSubClassifies;

    }
}
