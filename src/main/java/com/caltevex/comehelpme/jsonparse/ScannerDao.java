/*
 * Binds a response to ScannerParameters after checkResponse accepts it and returns null otherwise.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.ScannerParameters;

public class ScannerDao extends BaseParse<ScannerParameters> {

	@Override
	public ScannerParameters parseJSON(String json) throws JSONException {
		ScannerParameters getObject = null;
		try {
			boolean isSuccess = checkResponse(json);
			if (isSuccess) {
				// The whole response text is bound, not a "data" field, so ScannerParameters is
				// read from the top level of the JSON.
				getObject = JSON.parseObject(json,ScannerParameters.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getObject;
	}

}
