/*
 * Parses the people list: once checkResponse accepts the text, the "data" member is read through
 * org.json and fastjson makes one PersonList per entry.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.PersonList;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * 人员清单
 */

public class PersonListDao extends  BaseParse<List<PersonList>>{
    @Override
    public List<PersonList> parseJSON(String result) throws JSONException {
        List<PersonList> personLists = null;
        try {
            // If checkResponse returns false, nothing is parsed and null is returned.
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                personLists = JSON.parseArray(str, PersonList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return personLists;

    }
}
