/*
 * Searches users by the nickname passed in the launching Intent, shows the results in a grid and
 * sends a friend request for a tapped user. onCreate reads the nickname and starts the search. The
 * POST response fills the users list, which both the grid adapter and later taps read. Tapping a
 * cell opens DialogActivity for confirmation with request code 2 and the cell position.
 * onActivityResult takes that position back and passes it to addContact, which checks for self and
 * existing contacts before calling the chat SDK on a worker thread.
 */
package com.caltevex.comehelpme.ui.friend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.easemob.chat.EMContactManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserListParser;
import com.caltevex.comehelpme.ui.home.adapter.SearchResultAdapter;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 搜索页面
 */
public class UserListActivity extends BaseActivity {

    /**
     * GridView
     */
    private GridView mGridView;

    /**
     * 搜索内容
     */
    private String nickname;

    /**
     * 确定添加好友进度条
     */
    private ProgressDialog progressDialog;

    /**
     * 用户列表
     */
    private List<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        initTitle();
        setHideMenu();
        setBaseTitle("搜索结果");
        // A missing or empty extra makes getSearchResult show a toast and finish the activity
        // before any request is sent.
        nickname = getIntent().getStringExtra("nickname");

        mGridView = (GridView) findViewById(R.id.gv_follow);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position travels through the dialog as an extra so onActivityResult can find
                // the same user. The adapter is set in the same step that assigns users, so any
                // grid cell that can be tapped has a matching entry.
                startActivityForResult(new Intent(UserListActivity.this, DialogActivity.class).putExtra("title", "添加好友")
                        .putExtra("msg", "是否添加[" + users.get(position).getNickname() + "]为好友？").putExtra("position", position), 2);

            }
        });

        //搜索内容
        getSearchResult();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm dialog's request code 2 with RESULT_OK starts a request. A position of
        // -1 is the default when the dialog returned none, and then nothing happens.
        if (resultCode == RESULT_OK && requestCode == 2) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                addContact(position);
            }
        }
    }

    /**
     * 按昵称搜索用户
     */
    public void getSearchResult() {

        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.makeText(getApplicationContext(), "搜索内容不能为空！");
            finish();
        } else {
            RequestParams params = new RequestParams();
            params.put("nickname", nickname);
            Http.post(this, Urls.FIND_USER_BY_NICKNAME, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    // The body is decoded with the platform default charset and parsed twice: once
                    // for the state code, then by the parser that matches that state.
                    String data = new String(responseBody);
                    StateParser parser = new StateParser();
                    try {
                        Integer state = parser.parseJSON(data);
                        // Each state selects one branch. 100 replaces users and rebuilds the
                        // adapter. 120 calls App.getKey without repeating the search. 101 shows
                        // the error text parsed from the response. Any other value shows a generic
                        // error toast, and so does a JSONException.
                        if (state == 100) {
                            UserListParser userParser = new UserListParser();
                            users = userParser.parseJSON(data);
                            mGridView.setAdapter(new SearchResultAdapter(UserListActivity.this, users));
                        } else if (state == 120) {
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            ErrorParser e = new ErrorParser();
                            ToastUtils.makeText(getApplicationContext(), e.parseJSON(data));
                        } else {
                            ToastUtils.makeTextError(getApplicationContext());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                }
            });
        }
    }

    /**
     * 添加contact
     *
     * @param position
     */
    public void addContact(int position) {
        final String hxaccount = users.get(position).getHxaccount();
        // A request to your own account is refused here, before any SDK call.
        if (App.getInstance().getUserName().equals(hxaccount)) {
            ToastUtils.makeText(getApplicationContext(), "不能添加自己");
            return;
        }

        // An account already in the local contact map is reported in one of two ways, depending on
        // whether the SDK blacklist holds it. No request is sent in either case.
        if (App.getInstance().getContactList().containsKey(hxaccount)) {
            //提示已在好友列表中(在黑名单列表里)，无需添加
            if (EMContactManager.getInstance().getBlackListUsernames().contains(hxaccount)) {
                ToastUtils.makeText(getApplicationContext(), "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
                return;
            }
            ToastUtils.makeText(getApplicationContext(), "此用户已是你的好友");
            return;
        }

        // The dialog is created on each call and kept in the field so the worker's UI-thread
        // callbacks can dismiss it. It cannot be closed by touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发送请求...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The SDK call runs on a new thread off the main thread. Each outcome is posted back with
        // runOnUiThread, because the dialog and toasts must be touched on the main thread.
        new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            String reason = "我想加你为好友";
                            EMContactManager.getInstance().addContact(hxaccount, reason);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    ToastUtils.makeText(getApplicationContext(), "发送请求成功,等待对方验证");
                                }
                            });
                        } catch (final Exception e) {
                            // Any exception from the SDK call is reported with its message text
                            // after the dialog is dismissed. The user can then tap again to retry.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    ToastUtils.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage());
                                }
                            });
                        }
                    }
                }
        ).start();
    }
}
