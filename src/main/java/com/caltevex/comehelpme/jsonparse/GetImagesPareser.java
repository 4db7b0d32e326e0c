/*
 * Turns an image-list reply into GetImages objects: checkResponse gates the parse, org.json reads
 * "data", and fastjson maps it.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetImages;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取图片列表
 */
public class GetImagesPareser extends BaseParse<List<GetImages>> {
    @Override
    public List<GetImages> parseJSON(String result) throws JSONException {
        String data;
        List<GetImages> getImages = null;
        try {
            if (checkResponse(result)) {
                JSONObject object = new JSONObject(result);
                data = object.getString("data");
                getImages = JSON.parseArray(data, GetImages.class);
            }
        } catch (org.json.JSONException e) {
            // Malformed JSON or a missing "data" key is printed here, and the method returns null.
            e.printStackTrace();
        }
        return getImages;
    }
}
