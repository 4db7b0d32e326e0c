/*
 * Takes the server's payment answer, splits it into the fields of a WeChat PayReq and hands the
 * request to the WeChat app. On each call the IWXAPI handle and Constants.APP_ID are set from the
 * answer, before the install and support checks run.
 */
package com.caltevex.comehelpme.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**     
* 微信支付主程序（对从服务器接收的微信支付数据做处理）
*/
public class WxpayUtils {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private static  IWXAPI wxApi;

	/**
	* 从服务器返回的 jo 中取出 szxAppPayData，各字段以 \007 分隔，依次为
	* appId、时间戳、package、noncestr、partnerid、prepayid、sign
	 */
	public static void wxPay(Context context,JSONObject jo){
		try {
			String payData=jo.getString("szxAppPayData");
			// Fields are separated by char 7, and a field list shorter than seven throws
			// ArrayIndexOutOfBoundsException at the first missing index, which the catch at the
			// bottom absorbs.
			String[] fields = payData.split('\007'+"");
			//返回appid,用于微信支付的接口
			String appid = fields[0];
			
			wxApi= WXAPIFactory.createWXAPI(context, appid,true);
			// 将该app注册到微信,调用对象的信息
			Constants.APP_ID = appid;
			wxApi.registerApp(appid);
			
			// 下面的参数都是通过服务器返回
			//检测是否安装了微信
			if(!wxApi.isWXAppInstalled()){
				Toast.makeText(context  , "没有安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both checks show a toast and return early, so no request is sent.
			if(!wxApi.isWXAppSupportAPI()){
				Toast.makeText(context  , "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
				return;
			}

			PayReq req = new PayReq();
			req.appId = fields[0];
			//商户号
			req.partnerId = fields[4];
			//预支付id
			req.prepayId = fields[5];
			//随机字符串
			req.nonceStr = fields[3];
			//时间戳
			req.timeStamp = fields[1];
			//扩展字段,针对android客户端支付
			req.packageValue = fields[2];
			//签名sign
			req.sign = fields[6];
			req.extData = "app data"; // optional
			wxApi.sendReq(req);
		}catch(Exception e){
			// A missing szxAppPayData key, a short field list or an SDK error is only printed to
			// standard output, and the caller gets no signal.
			System.out.println(e.toString());
		}
	
	}
}
