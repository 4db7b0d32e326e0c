/*
 * Lets the user add a new receiving address, or edit and delete an existing one, chosen by the
 * boolean intent extra "flag". In edit mode, init fetches the record named by the "addressid"
 * extra. The reply is parsed into signAddresByAddId, and the handler copies it into the form on
 * message 1. A bottom popup hosting the city picker fills addressText and the region codes when
 * its confirm button is tapped. The save button validates the form, then posts an update or an
 * add. Save and delete share one status pattern: 100 closes the screen, 120 calls App.getKey(),
 * 101 toasts the server's message, and any other state shows a generic error.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.citypicker.CityPicker;
import com.caltevex.comehelpme.entity.SignAddress;
import com.caltevex.comehelpme.entity.SignAddressByAddressId;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.SignAddressByAddIdPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.service.StartDbService;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Serves as the click listener for the area row, the popup's confirm button, save and delete, all
 * routed through onClick by view id.
 */
public class ReceiveAdressManager extends BaseActivity implements View.OnClickListener {
    private CheckBox setDefault;
    private EditText recevieName, postcode, addressDetail, recevieTel;
    private PopupWindow mPopupWindow;
    private TextView addressText;
    /**
     * Read from the "isdefulat" extra, false when absent; when false, add and update always send
     * isdefulat "2" and the checkbox value is not used.
     */
    private boolean isdefulat;
    /**
     * True selects edit mode: delete is shown, the address is loaded, and save goes through
     * signAddressUpdate; false selects add mode.
     */
    private boolean flag;
    /**
     * Mirrors the checkbox, 2 when checked and 1 otherwise; it reaches the server only when
     * isdefulat is true.
     */
    private int defaultCode = 1;
    private List<SignAddress> signListInfo = new ArrayList<SignAddress>();
    /**
     * In edit mode this is replaced by the parsed reply; the picker confirm writes its province,
     * city and county codes here, and signAddressUpdate sends those codes.
     */
    private SignAddressByAddressId signAddresByAddId = new SignAddressByAddressId();
    /**
     * Set from the "addressid" extra only in edit mode; stays 0 in add mode.
     */
    private int addressId;

    /**
     * Created on the main thread, so the form is filled there; message 1 copies signAddresByAddId
     * into the fields, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recevieName.setText(signAddresByAddId.getName());
                postcode.setText(signAddresByAddId.getZip());
                addressDetail.setText(signAddresByAddId.getDetailedaddress());
                recevieTel.setText(signAddresByAddId.getTel());
                // Server value 2 means default, the same code defaultCode uses; setChecked fires
                // the listener set in init when the state changes, so defaultCode follows the
                // loaded value.
                if (signAddresByAddId.getIsdefulat() == 2) {
                    setDefault.setChecked(true);
                } else {
                    setDefault.setChecked(false);
                }
                addressText.setText(signAddresByAddId.getAddress());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieve_adress_manager);
        initTitle();
        setBaseTitle("收货地址管理");
        setHideMenu();
        init();
    }

    /**
     * Runs once from onCreate after setContentView, since every findViewById here needs the
     * inflated layout.
     */
    private void init() {
        recevieName = (EditText) findViewById(R.id.receive_name);
        postcode = (EditText) findViewById(R.id.postcode);
        addressDetail = (EditText) findViewById(R.id.address_detail);
        recevieTel = (EditText) findViewById(R.id.receive_tel);
        setDefault = (CheckBox) findViewById(R.id.set_default);
        addressText = (TextView) findViewById(R.id.address_text);
        Button adress_delete = (Button) findViewById(R.id.adress_delete);
        adress_delete.setOnClickListener(this);
        Button add_ok = (Button) findViewById(R.id.add_ok);
        add_ok.setOnClickListener(this);
        // A missing "flag" extra defaults to true, so an intent without it opens in edit mode and
        // expects "addressid".
        flag = getIntent().getBooleanExtra("flag", true);

        isdefulat = getIntent().getBooleanExtra("isdefulat", false);
        if (flag) {
            adress_delete.setVisibility(View.VISIBLE);
            // The fields stay empty until the asynchronous reply arrives and reaches the handler.
            addressId = getIntent().getExtras().getInt("addressid");
           Log.i("lzk",addressId+":::::addressID");
            //调用根据addressId查询方法
            signAddressByAddressId(addressId);
        } else {
            adress_delete.setVisibility(View.GONE);
        }

        LinearLayout addCityInfo= (LinearLayout) findViewById(R.id.add_city_info);
        addCityInfo.setOnClickListener(this);
        //默认地址勾选监听
        setDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: checking the box sets 2 and unchecking sets 1; add and update read the
                // value only when the request is built.
                if (isChecked) {
                    defaultCode = 2;
                    Log.i("lzk",""+defaultCode);
                } else {
                    defaultCode = 1;
                   Log.i("lzk",""+defaultCode);
                }
            }
        });

    }

    /**
     * Builds a new popup on every call, as wide as the screen and one third of App.screenH tall;
     * its confirm button is routed back to onClick as add_info_btn.
     */
    public void showCityPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_city_picker, null);
        Button addInfoBtn = (Button) view.findViewById(R.id.add_info_btn);
        addInfoBtn.setOnClickListener(this);

        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 3, true);
        mPopupWindow.setFocusable(true);
        // The non-null background together with outside-touchable lets a tap outside the popup
        // close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //显示在activity任何view上
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 10);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts StartDbService on each resume unless its static isSaveFinish equals 3.
        if(StartDbService.isSaveFinish != 3) {
            startService(new Intent(this, StartDbService.class));
        }
    }

    @Override
    public void onClick(View v) {
        // An exception from any branch is printed and swallowed, leaving the screen as it was.
        try {
            switch (v.getId()) {
                //开启选择地址
                case R.id.add_city_info:
                    showCityPicker();
                    break;

                case R.id.add_info_btn:
                    // Takes the picker's static selection: its text for display and its three
                    // codes into signAddresByAddId, so a later update sends the new region.
                    addressText.setText(CityPicker.getCity_string());
                    signAddresByAddId.setProvince(CityPicker.selectProvinceCode);
                    signAddresByAddId.setCity(CityPicker.selectCityCode);
                    signAddresByAddId.setCounty(CityPicker.selectAreaCode);
                    Log.i("lzk", CityPicker.selectAreaCode+"area");
                    Log.i("lzk", CityPicker.selectCityCode+"city");
                    Log.i("lzk", CityPicker.selectProvinceCode+"province");
                    // mPopupWindow is set by now, because add_info_btn exists only inside the
                    // popup that showCityPicker builds.
                    mPopupWindow.dismiss();
                    break;

                case R.id.add_ok:
                    // Checks stop at the first failure, in this order: area, detail, name, phone
                    // present, phone format; e.g. a filled area with an empty detail shows only
                    // the detail message.
                    if (TextUtils.isEmpty(addressText.getText() + "")) {
                        ToastUtils.makeText(getApplicationContext(), "收货地址不能为空");
                    } else if (TextUtils.isEmpty(addressDetail.getText() + "")) {
                        ToastUtils.makeText(getApplicationContext(), "详细地址不能为空");
                    } else if (TextUtils.isEmpty(recevieName.getText() + "")) {
                        ToastUtils.makeText(getApplicationContext(), "收货人姓名不能为空");
                    } else if (TextUtils.isEmpty(recevieTel.getText() + "")) {
                        ToastUtils.makeText(getApplicationContext(), "联系方式不能为空");
                    } else if (!CommonUtils.checkPhoneNumber(recevieTel.getText().toString())) {
                        ToastUtils.makeText(getApplicationContext(), "联系方式格式不正确");
                    } else {
                        if (flag) {// 修改
                            signAddressUpdate(addressId);
                        } else {// 添加

                            AddSignAddress();
                        }
                    }
                    break;
                case R.id.adress_delete:
                    // The delete button is visible only in edit mode, where init has already read
                    // this same extra.
                    int addressId = getIntent().getExtras().getInt("addressid");
                    signAddressDelete(addressId);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加地址信息
    public void AddSignAddress() {
        // Region codes are read from CityPicker's static fields when the request is built, not
        // from signAddresByAddId; the user id is appended to the add URL.
        RequestParams params = new RequestParams();
        params.put("address", addressText.getText().toString());
        params.put("name", recevieName.getText().toString());
        params.put("tel", recevieTel.getText().toString());
        params.put("zip", postcode.getText().toString());

        if( !isdefulat){
            params.put("isdefulat", "2");
        }else{
            params.put("isdefulat", "" + defaultCode);
        }

        params.put("province", "" + CityPicker.selectProvinceCode);
        params.put("city", "" + CityPicker.selectCityCode);
        params.put("county", "" + CityPicker.selectAreaCode);
        params.put("detailedaddress", addressDetail.getText().toString());

        Http.post(this, Urls.SIGN_ADDRESS_ADD + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Decodes the body with the platform default charset before the state code
                        // is parsed.
                        String data = new String(responseBody);
                        LogTool.i("增加-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                finish();
                            } else if (state == 120) {
                                // This request is not retried after the key call; saving has to be
                                // triggered again.
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(ReceiveAdressManager.this, error.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 删除收货地址
    public void signAddressDelete(int addressId) {
        // Sends no body parameters; the address id appended to the delete URL names the record.
        RequestParams params = new RequestParams();
        Http.post(this, Urls.SIGN_ADDRESS_DELETE + addressId, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("删除-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                finish();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(ReceiveAdressManager.this, error.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //根据地址ID查询地址信息
    public void signAddressByAddressId(int addressId) {
        RequestParams params = new RequestParams();

        // Only the address id, appended to the URL, identifies the record to fetch.
        Http.post(this, Urls.SIGN_ADDRESS_GET + addressId, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("根据地址查询-->" + data);

                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        SignAddressByAddIdPareser addressPareser = new SignAddressByAddIdPareser();

                        // Replaces the whole object, so region codes the picker wrote into the
                        // previous one before this reply arrived are dropped.
                        signAddresByAddId = addressPareser.parseJSON(data);

                        // Form filling goes through the handler instead of touching the views
                        // here.
                        handler.sendEmptyMessage(1);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ReceiveAdressManager.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 修改地址信息id是addressId
    public void signAddressUpdate(int addressId) {
        // Unlike add, the region codes come from signAddresByAddId, the zip is trimmed, and the
        // record id is sent.
        RequestParams params = new RequestParams();
        params.put("address", addressText.getText().toString());
        params.put("name", recevieName.getText().toString());
        params.put("tel", recevieTel.getText().toString());
        // A blank or whitespace-only postcode is put as null rather than as text; e.g. "  " gives
        // null and " 123 " gives "123".
        params.put("zip", postcode.getText().toString().trim().equals("")?null:postcode.getText().toString().trim());
        if( !isdefulat){
            params.put("isdefulat", "2");
        }else{
            params.put("isdefulat", "" + defaultCode);
        }

        // The codes of the shown address: those loaded with it, or the last confirmed picker choice.
        params.put("province", ""+ signAddresByAddId.getProvince());
        params.put("city", ""+signAddresByAddId.getCity());
        params.put("county", ""+signAddresByAddId.getCounty());
        params.put("detailedaddress", addressDetail.getText().toString());
        // The record id travels in the body here, while the URL carries the user id.
        params.put("id", "" + addressId);
        Log.d("signAddressUpdate",params.toString()+ "    " +  Urls.SIGN_ADDRESS_UPDATE + PrefUtils.getInstance().getUserId());
        Http.post(this, Urls.SIGN_ADDRESS_UPDATE + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("修改地址-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                finish();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(ReceiveAdressManager.this, error.parseJSON(data));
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
