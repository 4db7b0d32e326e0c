/*
 * Sends the device IMEI and MAC address, along with a payment-password field, to the
 * wallet-account-create endpoint and handles the reply asynchronously. The reply's state code
 * picks the follow-up: 100 stores activation flag 2 in PrefUtils, 120 calls App.getKey(), and 101
 * constructs an ErrorParser. A JSONException from parsing is only printed.
 */
package com.caltevex.comehelpme.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;

import org.apache.http.Header;
import org.json.JSONException;

public class OpenWallet {
	
	public static void openWallet(Context context){
		
		RequestParams param = new RequestParams();
		param.put("szxPaymentPassword", "");
		param.put("szxPhoneIMEI", CommonUtils.getIMEI(context));
		param.put("szxPhoneMac",CommonUtils.getLocalMacAddress(context));
		
		Http.post(context, Urls.WALLET_ACCOUNT_CREATE, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("开通钱包-->"+json);
				StateParser parseJson = new StateParser();
				try {
					Integer state = parseJson.parseJSON(json);
					if (state == 100) {
						// After this write, PrefUtils.getIsActivation() returns 2 instead of its
						// default of 1.
						PrefUtils.getInstance().setIsActivation(2);
					}else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						new ErrorParser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
