/*
 * Shows the user's saved delivery addresses and serves three kinds of caller, chosen by launch
 * extras. With ordermake, a tap returns the whole SignAddress; with flag, it returns the address
 * text and id; with neither, it opens ReceiveAdressManager to edit the entry. getSignAddress posts
 * to the server keyed by the stored user id, parses the reply into listSignAddress and sends
 * message 1 to the handler, which sets a new MeAdressListAdapter; the fetch runs again on every
 * onResume. The add button first asks the server whether the address slots are full and opens
 * ReceiveAdressManager in add mode only when they are not. Both requests read a state code first:
 * 100 proceeds, 120 calls App.getKey, 101 shows the server's error text, and anything else shows a
 * generic error.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.SignAddress;
import com.caltevex.comehelpme.entity.SignAddressIsFull;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.SignAddressIsFullParser;
import com.caltevex.comehelpme.jsonparse.SignAddressPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.adapter.MeAdressListAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 收货地址管理
 */
public class UserAdressManager extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView adress_list;// 从json 返回的地址列表

    private Button addAdressBtn;
    private boolean ordermake; // 传递参数
    private List<SignAddress> listSignAddress;// 收货地址集合
    private boolean flag = false; // 传递参数
    private LinearLayout mLayoutAdd;
    /**
     * Result of the latest capacity check; only its getFlag() is read.
     */
    SignAddressIsFull signAddressIsFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_adress_manager);

        // getExtras() is dereferenced directly, so the launching Intent must carry extras; "flag"
        // reads false when absent.
        flag = getIntent().getExtras().getBoolean("flag");
        ordermake = getIntent().getExtras().getBoolean("ordermake", false);

        // The first fetch starts before the views are looked up; its result is applied later
        // through the handler, after init has found adress_list.
        getSignAddress();
        initTitle();
        setBaseTitle("收货地址管理");
        setHideMenu();
        init();

    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including right after onCreate, so the list is
        // reloaded when ReceiveAdressManager or another screen closes.
        getSignAddress();
        super.onResume();
    }

    // 初始化页面
    private void init() {
        mLayoutAdd = (LinearLayout) findViewById(R.id.layout_add_address);
        // Either pick mode shows the add-address layout; in plain management mode it keeps the
        // visibility from the layout.
        if (flag) {
            mLayoutAdd.setVisibility(View.VISIBLE);
        }
        if (ordermake) {
            mLayoutAdd.setVisibility(View.VISIBLE);
        }
        adress_list = (ListView) findViewById(R.id.me_adress_List);
        adress_list.setOnItemClickListener(this);
        addAdressBtn = (Button) findViewById(R.id.add_adress);
        addAdressBtn.setOnClickListener(this);

    }

    /**
     * The handler is tied to the thread that creates the activity, so setListData runs there;
     * message 1 is the only code it handles.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setListData();

            }
        }

        ;
    };


    /**
     * A new adapter is set for each fetch rather than updating the old one; message 1 is sent only
     * right after listSignAddress is assigned.
     */
    private void setListData() {
        // 布局绑定listview
        adress_list
                .setAdapter(new MeAdressListAdapter(this, listSignAddress));
    }

    // listview点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // ordermake is checked before flag, so when both are true the caller gets the whole
        // SignAddress under "listSignAddress".
        if (ordermake) {
            TextView userAddressView = (TextView) view
                    .findViewById(R.id.user_adress);
            setResult(RESULT_OK, new Intent()
                    .putExtra("listSignAddress", listSignAddress.get(position))
                    .putExtra("sdf", "sdf"));
            finish();
        } else if (flag) {
            TextView userAddress = (TextView) view
                    .findViewById(R.id.user_adress);

            // The text comes from the tapped row's user_adress view, not from the entity, and the
            // address id travels under the key "taskid".
            setResult(RESULT_OK,
                    new Intent().putExtra("address",
                            userAddress.getText().toString()).putExtra(
                            "taskid", listSignAddress.get(position).getId()));
            finish();

        } else {
            // isdefulat tells the editor whether any saved address is already the default, marked
            // by getIsdefulat() == 2; with an empty list it stays false.
            boolean isdefulat = false;

            if (listSignAddress.size() != 0) {
                // 判断接受地址列表中是否有默认地址
                for (SignAddress signAddress : listSignAddress) {
                    if (signAddress.getIsdefulat() == 2) {
                        isdefulat = true;
                        break;
                    }
                }
            } else {
                isdefulat = false;
            }

            Bundle bd = new Bundle();

            // Edit mode: "flag" true, plus the address id, owner id and row position, identify the
            // entry to edit.
            startActivity(new Intent(UserAdressManager.this,
                    ReceiveAdressManager.class).putExtra("flag", true)
                    .putExtra("isdefulat", isdefulat)
                    .putExtra("addressid", listSignAddress.get(position).getId())
                    .putExtra("userId",
                            listSignAddress.get(position).getUserid())
                    .putExtra("position", position));
        }

    }

    // 监听按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_adress:
                signAddressIsFull();
                break;

            default:
                break;
        }

    }


    /**
     * 获取个人收货地址列表
     */
    public void getSignAddress() {

        // The user id from PrefUtils is appended to the URL and the body is empty; only onSuccess
        // is overridden, so a failed request leaves the current list in place.
        Http.post(this, Urls.SIGN_ADDRESS_BYUSERID + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取收货地址-->" + data);

                //判断是否登录过期
                StateParser parser = new StateParser();
                try {
                    // StateParser reads only the status code; when it is 100, the specific parser
                    // reads the full payload again.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        SignAddressPareser addressPareser = new SignAddressPareser();
                        listSignAddress = addressPareser.parseJSON(data);
                        // The view is updated through the handler, not directly from this
                        // callback.
                        handler.sendEmptyMessage(1);
                    } else if (state == 120) {


                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserAdressManager.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * 判断是否有位置可以添加收货地址
     */
    public void signAddressIsFull() {
        // Same request shape as getSignAddress, but the reply is parsed into a single
        // SignAddressIsFull instead of a list.
        Http.post(this, Urls.SIGN_ADDRESS_ISFULL + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("是否已满-->" + data);
                //判断是否登录过期
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        SignAddressIsFullParser signAddressIsFullParser = new SignAddressIsFullParser();
                        signAddressIsFull = signAddressIsFullParser.parseJSON(data);
                        LogTool.i(signAddressIsFull.getFlag() + "ffff");
                        // getFlag() == 1 means no slot is free: a DialogActivity shows the "添加已满"
                        // notice and the editor is not opened.
                        if (signAddressIsFull.getFlag() == 1) {
                            startActivity(new Intent(UserAdressManager.this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "添加已满"));
                        } else {
                            boolean isdefulat = false;

                            // Relies on the list having been fetched. While listSignAddress is
                            // still null no default address is assumed.
                            if (listSignAddress != null && listSignAddress.size() != 0) {
                                // 判断接受地址列表中是否有默认地址
                                for (SignAddress signAddress : listSignAddress) {
                                    if (signAddress.getIsdefulat() == 2) {
                                        isdefulat = true;
                                        break;
                                    }
                                }
                            } else {
                                isdefulat = false;
                            }
                            // Add mode: "flag" false and no address id, only whether a default
                            // already exists.
                            startActivity(new Intent(UserAdressManager.this, ReceiveAdressManager.class).putExtra("flag", false).putExtra("isdefulat", isdefulat));
                        }
                    } else if (state == 120) {


                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserAdressManager.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }
}
