package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.ui.home.adapter.QuickPayAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.zhy.autolayout.AutoLayoutActivity;

public class QuickSearchActivity extends AutoLayoutActivity{
    private RelativeLayout mActivity_search;
    private LinearLayout mQuick_buy_title;
    private ImageView mQuick_buy_back;
    private ClearEditText mFilter_edit;
    private TextView mBtn_search,mSearch_empty;
    private ListView mList;
    private String mUnclearString = null;
    private String[][] sArr910;
    private QuickPayAdapter adapter;
    private String[] user;
    private int shopid,isQuickPay;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search);
        intent = getIntent();
        shopid = intent.getIntExtra("shopid",0);
        isQuickPay = intent.getIntExtra("isQuickPay",0);
        isQuickPay = 0;
        initView();
        initListener();
        mFilter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
                    if (adapter != null) {
                        adapter.toString();
                    }
                } else {
                    ((InputMethodManager) getSystemService(QuickSearchActivity.this.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });
    }
    private void intData(String inputPhone) {
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "910", "" + shopid + '\u0001' + "1" + '\u0001' + inputPhone);
    }
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                if (bTrue && sArrData != null) {
                    mSearch_empty.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    if ("910".equals(sFunNumber) && mList != null && sArrData.length > 1 && "1".equals(sArrData[0])) {
                        sArr910 = clsBase.funConvertNetData(sArrData[1]);

                        if (sArr910 != null && sArr910.length > 0) {
                            if (adapter != null) {
                                adapter.clear();
                                adapter.addMore(sArr910);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new QuickPayAdapter(QuickSearchActivity.this, sArr910, Handler,isQuickPay);
                                mList.setAdapter(adapter);
                            }
                            adapter.setListItemBtnClickListener(new QuickPayAdapter.ListItemBtnClickListener() {
                                @Override
                                public void onClick(int position, View convertView, ViewGroup parent) {
                                    user = sArr910[position];
                                    intent.putExtra("getUserId",user);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            });
                        }else{
                            mSearch_empty.setVisibility(View.VISIBLE);
                            mList.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    private void initListener() {
        mQuick_buy_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFilter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(adapter != null){
                    try {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mUnclearString = s.toString();
                if(!mUnclearString.isEmpty()){
                    intData(mUnclearString);
                } else {
                    if(adapter != null){
                        try {
                            adapter.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sArr910 = null;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mActivity_search = (RelativeLayout) findViewById(R.id.activity_search);
        mQuick_buy_title = (LinearLayout) findViewById(R.id.quick_buy_title);
        mQuick_buy_back = (ImageView) findViewById(R.id.quick_buy_back);
        mFilter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        mBtn_search = (TextView) findViewById(R.id.btn_search);
        mSearch_empty = (TextView) findViewById(R.id.search_empty);
        mList = (ListView) findViewById(R.id.list);

    }
}
