/*
 * Lists blacklisted chat accounts, one row per account name. Each bind inflates a new like_item
 * row and sends a POST to look the account up. When the reply's state is 100, the parsed user's
 * avatar and nickname are filled into that row. Tapping a row whose nickname has arrived opens
 * DialogActivity for a result through the hosting PrivacyActivity, asking whether to remove that
 * account and passing its position back.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.home.PrivacyActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 隐私的Adapter
 */
public class PrivacyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Account names serve both as row data and as the lookup key sent to the server.
     */
    private List<String> blacklist;

    public PrivacyAdapter(Context context, List<String> blacklist){
        this.context = context;
        this.blacklist = blacklist;
    }

    @Override
    public int getCount() {
        return blacklist.size();
    }

    @Override
    public Object getItem(int position) {
        return blacklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String name = blacklist.get(position);

        // A fresh row is made on every call, so every bind, including scrolling back to a row,
        // triggers another network lookup.
        View view = View.inflate(context, R.layout.like_item,null);

        CircleImageView mImageHead = ViewHolder.get(view,R.id.img_collection_list_shop);
        final TextView mTextName = ViewHolder.get(view,R.id.txt_collection_people_name);
        TextView mTextTime = ViewHolder.get(view, R.id.txt_collection_list_time);
        
        // Starts the asynchronous lookup; until the reply arrives, the name and avatar stay as the
        // layout sets them.
        getHxUserInfo(name,mImageHead,mTextName);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nickname is read back from the view, so a tap before the lookup succeeds,
                // while the text is still empty, does nothing.
                String nickname = mTextName.getText().toString();
                // context must be a PrivacyActivity or the cast throws on tap; request code 1 and
                // the position extra tell it which entry to remove.
                if (!TextUtils.isEmpty(nickname)){
                    ((PrivacyActivity)context).startActivityForResult(new Intent(context,DialogActivity.class).putExtra("title","移除黑名单？").putExtra("msg","确定将'"+nickname+"'移除黑名单吗,移除后即可收到对方消息").putExtra("position",position),1);
                }
            }
        });

        return view;
    }



    /**
     * 获取环信用户的信息
     * @param hxaccount 环信用户名
     * @param mImageHead 头像
     * @param mTextName 姓名
     */
    public void getHxUserInfo(String hxaccount, final CircleImageView mImageHead, final TextView mTextName){

        RequestParams params = new RequestParams();
        params.put("hxaccount",hxaccount);

        // The handler captures this row's views, so the reply updates whichever views this call
        // was given.
        Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Decoded with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("获取hx用户信息-->" + data);

                StateParser parser = new StateParser();

                try {
                    // Only state 100 leads to filling the row; other states leave it untouched,
                    // and JSON errors only print a stack trace.
                    Integer state = parser.parseJSON(data);

                    if (state == 100){

                        UserParser userParser = new UserParser();
                        User user = userParser.parseJSON(data);
                        if (!TextUtils.isEmpty(user.getHeadimg())){
                            App.getInstance().getImageLoader().displayImage(user.getHeadimg(),mImageHead,UIUtils.getDisplayImageHead());
                        }
                        mTextName.setText(user.getNickname());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
