/*
 * Fills avatar and nickname views for a chat account id, first from the contact map held by App
 * and otherwise from a server lookup. The three setters read App.getInstance().getContactList()
 * and, on a miss, call getHxUserInfo. That method posts the id and, once the asynchronous response
 * arrives, fills whichever views it was handed.
 */
package com.caltevex.comehelpme.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 根据环信id获取用户信息的工具类
 * 
 */
public class UserUtils {
	
	/**
	 * 设置用户头像
	 */
	public static void setUserAvatar(Context context,String touserName, ImageView imageView) {
		Map<String,User> userMap= App.getInstance().getContactList();
		if (userMap==null){
			// With no contact map the avatar comes only from the server, and the null name view
			// makes the callback skip the nickname.
			getHxUserInfo(context,touserName,imageView,null);
		}else {
			User user = userMap.get(touserName);
			if (user != null){
				App.getInstance().getImageLoader().displayImage(user.getAvatar(),imageView, UIUtils.getDisplayImageHead());
			}else {
				getHxUserInfo(context,touserName,imageView,null);
                 }
        }
	}

	/**
	 * 设置用户昵称
	 * 只有昵称
	 */
	public static void setUserNick(Context context, String touserName, TextView userNameView) {
		Map<String,User> userMap= App.getInstance().getContactList();
		// When the contact map is null, nothing is set and no request is made, unlike in
		// setUserAvatar and setUserInfo.
		if (userMap!=null){
			User user = userMap.get(touserName);
			if (user != null){
				userNameView.setText(user.getNick());
			}else {
				getHxUserInfo(context,touserName,null,userNameView);
			}
		}
	}

	/**
	 * 设置用户头像,和姓名
	 * @param context
	 * @param touserName
	 * @param userImageView
	 * @param userNameView
     */
	public static void setUserInfo(Context context, String touserName, ImageView userImageView, TextView userNameView) {

		Map<String,User> userMap= App.getInstance().getContactList();
		if (userMap == null){
			getHxUserInfo(context,touserName,userImageView,userNameView);
		}else {
			User user = userMap.get(touserName);
			// A cached contact fills both views from getNick and getAvatar, while the server path
			// uses getNickname and getHeadimg of the parsed User.
			if (user != null){
				userNameView.setText(user.getNick());
				App.getInstance().getImageLoader().displayImage(user.getAvatar(), userImageView, UIUtils.getDisplayImageHead());
			}else {
				getHxUserInfo(context,touserName,userImageView,userNameView);
			}
		}

	}


	public static void getHxUserInfo(final Context context, final String hxaccount, final ImageView userImageView, final TextView userNameView) {

		RequestParams params = new RequestParams();
		params.put("hxaccount", hxaccount);
		// The response is handled asynchronously, so no view changes before it arrives, and a
		// failed request leaves the views as they were.
		Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取hx用户信息-->" + data);
                StateParser sp = new StateParser();
                try {
                  Integer state = sp.parseJSON(data);
                  // Only a parsed state of 100 fills the views; any other state, or a
                  // JSONException from either parser, leaves them untouched.
                  if (state == 100) {
                    UserParser up = new UserParser();
					User user = up.parseJSON(data);
					if (userNameView != null){
						userNameView.setText(user.getNickname());
					}
					if (userImageView != null){
						App.getInstance().getImageLoader().displayImage(user.getHeadimg(), userImageView, UIUtils.getDisplayImageHead());
					}
				  }
                } catch (JSONException e) {
					e.printStackTrace();
                }
			}
		});
	}


}
