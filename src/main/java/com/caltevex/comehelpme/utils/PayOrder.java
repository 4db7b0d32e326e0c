package com.caltevex.comehelpme.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder {
	private static Boolean is=false;

	public static void checkPayOrder(String Orderno, final OnFetchDataListener listener) {

		RequestParams params = new RequestParams();

		params.put("orderno", Orderno);
		Http.post(App.getInstance(), Urls.CheckPayOrder, params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("订单是否支付验证--》" + json);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(json);
					// State 100 reaches the listener carrying the "data" field as text. Any
					// other state, a missing field or bad JSON reaches the listener as null.
					if (state == 100) {
						JSONObject jsonobject = new JSONObject(json);
						String data = jsonobject.getString("data");

						listener.onFetch(data);
					} else {
						listener.onFetch(null);
					}


				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFetch(null);
				}

			}

		});
	}

	/**
	 * Receives the raw "data" string from a state-100 reply, or null when the reply is unusable.
	 */
	public interface OnFetchDataListener {
		void onFetch(String data);
	}
}
