/*
 * Creates, edits or deletes one reward tier, which links a start-to-end distance range to a reward
 * amount for the current shop. The boolean extra "edt", set by the caller, picks the mode. In edit
 * mode the parcelable "moneylist" fills the fields and supplies moneyId, and the delete button is
 * shown. Save checks the three fields and then posts to the add or update URL, while delete posts
 * only the id. When a request returns state 100, it opens DialogActivity for result with its own
 * request code, and onActivityResult closes this screen when that dialog returns OK with data.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetMoneyList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的店铺
 * <p/>
 * 赏金制定
 */
public class MyStoreAddMoney extends BaseActivity implements View.OnClickListener {

    /**
     * 赏金制定开始距离
     */
    private AutoCompleteTextView mEdtStartDistance;

    /**
     * 赏金制定结束距离
     */
    private AutoCompleteTextView mEdtEndDistance;

    /**
     * 制定悬赏金额
     */
    private EditText mEdtAddMoney;

    /**
     * True in edit mode. It is read once from the extras in onCreate and later decides between
     * update and add.
     */
    private boolean flag;

    /**
     * Set only in edit mode; it stays null when adding.
     */
    private GetMoneyList getMoneyList;

    /**
     * Id of the tier being edited, sent by update and delete. It stays 0 in add mode, where the
     * delete button is hidden.
     */
    private int moneyId;

    /**
     * Request codes for the success dialog, matched in onActivityResult.
     */
    private final int UPDATE = 1, DELETE = 2, ADD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_add_run);

        // getExtras() must not be null. If the "edt" key is missing it reads as false, so the
        // screen opens in add mode.
        flag = getIntent().getExtras().getBoolean("edt");

        initTitle();
        setHideMenu();
        setBaseTitle("添加赏金");

        mEdtStartDistance = (AutoCompleteTextView) findViewById(R.id.edt_start_distance);
        mEdtEndDistance = (AutoCompleteTextView) findViewById(R.id.edt_end_distance);
        mEdtAddMoney = (EditText) findViewById(R.id.edt_add_money);

        TextView isEdt = (TextView) findViewById(R.id.txt_add_money_save);
        isEdt.setOnClickListener(MyStoreAddMoney.this);

        Button delete = (Button) findViewById(R.id.btn_money_delete);
        delete.setOnClickListener(MyStoreAddMoney.this);

        if (flag) {
            setBaseTitle("编辑赏金");
            isEdt.setText("保存");
            delete.setVisibility(View.VISIBLE);
            // The caller must supply this parcelable in edit mode. Its numbers are shown as text
            // by joining each with an empty string.
            getMoneyList = getIntent().getParcelableExtra("moneylist");

            mEdtStartDistance.setText(getMoneyList.getStartdistance() + "");
            mEdtEndDistance.setText(getMoneyList.getEnddistance() + "");
            mEdtAddMoney.setText(getMoneyList.getRewardmoney() + "");
            moneyId = getMoneyList.getAppmoneyrewardsetid();
        } else {
            isEdt.setText("添加");
            delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_add_money_save:

                // The checks run in order and stop at the first failure: start empty, end empty,
                // start greater than end, reward empty. Both distances must parse as numbers here,
                // or parseDouble throws NumberFormatException. For example, start 5 and end 3
                // gives the start-greater toast, while 3 and 3 passes because equal values are
                // allowed.
                if (TextUtils.isEmpty(mEdtStartDistance.getText().toString().trim())) {
                    ToastUtils.makeText(MyStoreAddMoney.this, "开始公里数不能为空");
                } else if (TextUtils.isEmpty(mEdtEndDistance.getText().toString().trim())) {
                    ToastUtils.makeText(MyStoreAddMoney.this, "结束公里数不能为空");
                } else if (Double.parseDouble(mEdtStartDistance.getText().toString().trim()) > Double
                        .parseDouble(mEdtEndDistance.getText().toString().trim())) {
                    ToastUtils.makeText(MyStoreAddMoney.this, "开始公里不能大于结束公里");
                } else if (TextUtils.isEmpty(mEdtAddMoney.getText().toString())) {
                    ToastUtils.makeText(MyStoreAddMoney.this, "赏金不能为空");
                } else {
                    // flag picks the endpoint: update sends moneyId, and add sends the shop id
                    // from PrefUtils.
                    if (flag) {
                        updateMoney();
                    } else {
                        addMony();
                    }
                }
                break;

            case R.id.btn_money_delete:
                // Delete skips the field checks and sends only the stored id.
                RequestParams params = new RequestParams();
                params.put("moneyid", moneyId + "");
                deleteMoney(params);
                break;

        }
    }


    /**
     * Posts the field text as typed, along with appmyshopid taken from PrefUtils.
     */
    public void addMony() {
        RequestParams params = new RequestParams();
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");
        params.put("startdistance", mEdtStartDistance.getText().toString());
        params.put("enddistance", mEdtEndDistance.getText().toString());
        params.put("rewardmoney", mEdtAddMoney.getText().toString());
        Http.post(this, Urls.ADD_MONEY, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("添加赏金" + data);

                        new GetShopDataDao();
                        StateParser data_state = new StateParser();

                        try {
                            Integer state = data_state.parseJSON(data);
                            // State 100 opens the success dialog with request code ADD, and the
                            // screen closes only when the dialog returns. 120 calls
                            // App.getInstance().getKey(), 101 shows the server message parsed by
                            // ErrorParser, and any other state shows a generic error toast.
                            if (state == 100) {
                                startActivityForResult(new Intent(MyStoreAddMoney.this, DialogActivity.class).putExtra("title", "").putExtra("msg", "设置成功").putExtra("istitle", false), ADD);
                            } else if (state == 120) {

                                App.getInstance().getKey();

                            } else if (state == 101) {

                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreAddMoney.this,
                                        error.parseJSON(data));

                            } else {

                                ToastUtils
                                        .makeTextError(MyStoreAddMoney.this
                                                .getApplicationContext());

                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed is only printed.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Failures are only logged. The screen stays open, so the user can press
                        // save again.
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());

                    }


                });
    }

    /**
     * Posts the given params to the delete endpoint. The caller builds them, and here they hold
     * only moneyid.
     */
    public void deleteMoney(RequestParams params) {
        Http.post(this, Urls.DELETE_MONEY, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("删除制定赏金" + data);
                        StateParser data_state = new StateParser();

                        try {
                            Integer state = data_state.parseJSON(data);
                            if (state == 100) {
                                // Success opens the dialog with DELETE. The other states are
                                // handled the same way as in addMony.
                                startActivityForResult(new Intent(MyStoreAddMoney.this, DialogActivity.class).putExtra("title", "").putExtra("msg", "删除成功").putExtra("istitle", false), DELETE);
                            } else if (state == 120) {

                                App.getInstance().getKey();

                            } else if (state == 101) {

                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreAddMoney.this,
                                        error.parseJSON(data));

                            } else {

                                ToastUtils
                                        .makeTextError(MyStoreAddMoney.this
                                                .getApplicationContext());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());

                    }


                });
    }

    /**
     * 修改赏金
     */
    public void updateMoney() {
        RequestParams params = new RequestParams();
        // Names the tier with the key appmoneyrewardsetid, while delete sends the same id under
        // the key moneyid.
        params.put("appmoneyrewardsetid", moneyId + "");
        params.put("startdistance", mEdtStartDistance.getText().toString());
        params.put("enddistance", mEdtEndDistance.getText().toString());
        params.put("rewardmoney", mEdtAddMoney.getText().toString());

        Http.post(this, Urls.UPDATE_MONEY, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("修改赏金" + data);
                        StateParser data_state = new StateParser();

                        try {
                            Integer state = data_state.parseJSON(data);
                            if (state == 100) {
                                // Success opens the dialog with UPDATE. The other states are
                                // handled the same way as in addMony.
                                startActivityForResult(new Intent(MyStoreAddMoney.this, DialogActivity.class).putExtra("title", "").putExtra("msg", "修改成功").putExtra("istitle", false), UPDATE);
                            } else if (state == 120) {

                                App.getInstance().getKey();

                            } else if (state == 101) {

                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreAddMoney.this,
                                        error.parseJSON(data));

                            } else {

                                ToastUtils
                                        .makeTextError(MyStoreAddMoney.this
                                                .getApplicationContext());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Only logged, as with the other two requests.
                        LogTool.i("ComeHelpMe", error.toString());

                    }


                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The screen finishes only when the dialog returns RESULT_OK with a non-null Intent. A
        // cancelled dialog, or one that returns no data, leaves the screen open. All three codes
        // lead to finish, so the separate checks differ only in which request succeeded.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == DELETE) {
                    finish();
                }
                if (requestCode == ADD) {
                    finish();
                }
                if (requestCode == UPDATE) {
                    finish();
                }

            }
        }
    }
}
