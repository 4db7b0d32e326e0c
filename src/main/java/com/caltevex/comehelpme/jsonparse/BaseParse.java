/*
 * Base for response parsers: subclasses implement parseJSON, and the subclasses here call
 * checkResponse first to screen out failed responses.
 */
package com.caltevex.comehelpme.jsonparse;

import org.json.JSONException;

public abstract class BaseParse<T> {

    public abstract T parseJSON(String result) throws JSONException;


    /**
     * 检测数据中是否有异常信息
     * @param result
     * @return
     * @throws JSONException
     */
    public boolean checkResponse(String result) throws JSONException{

        // Only null and the text "error" in any letter case are rejected; any other string passes,
        // even if it is not JSON.
        if (result == null
                || result.equalsIgnoreCase("error")){

            return false;
        }

        return true;
    }
}
