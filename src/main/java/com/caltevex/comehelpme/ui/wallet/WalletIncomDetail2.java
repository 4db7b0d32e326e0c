/*
 * Shows one IncomeItem passed in the intent under "list", reusing the income-detail layout and
 * making no network call. The boolean extra flag chooses which of the item's fields fill the
 * money, number, time and name views.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.IncomeItem;
import com.caltevex.comehelpme.utils.DateFormat;

/**
 * 钱包界面
 */
public class WalletIncomDetail2 extends BaseActivity {
    private TextView mTextMoney;
    private TextView mTextOrderNo;
    private TextView mTextTime;
    private TextView mTextPayType;
    private IncomeItem incomeItem;
    private boolean flag;
    private TextView mTextType;
    private TextView mTextPayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_incom_detail);
        // getExtras() must not be null. A missing flag reads as false, which takes the second
        // branch.
        flag = getIntent().getExtras().getBoolean("flag");
        incomeItem = getIntent().getParcelableExtra("list");
        mTextMoney = (TextView) findViewById(R.id.txt_detail_money);
        mTextOrderNo = (TextView) findViewById(R.id.txt_detail_orderno);
        mTextTime = (TextView) findViewById(R.id.txt_detail_time);
        mTextPayType = (TextView) findViewById(R.id.txt_detail_paytype);
        mTextType = (TextView) findViewById(R.id.text);
        mTextPayTime = (TextView) findViewById(R.id.txt_pay_time_type);
        initTitle();
        setBaseTitle("详情");
        setHideMenu();
        if(flag){
            mTextTime.setText(DateFormat.getStringDate4(incomeItem.getSzxDatetime()));
            mTextMoney.setText("+"+incomeItem.getSzxMoney());
            mTextOrderNo.setText(incomeItem.getSzxPaySjNumber());
            mTextPayType.setText(incomeItem.getSzxName());
            mTextType.setText("收入金额");
            mTextPayTime.setText("到账时间");
        }else{
            mTextTime.setText(DateFormat.getStringDate4(incomeItem.getSzxTime()));
            mTextMoney.setText("+"+incomeItem.getSzxTrademoney());
            // A non-empty merchants id is shown in place of the order id; a null or empty one
            // falls back to szxOrderId.
            if(!TextUtils.isEmpty(incomeItem.getSzxMerchantsId())){
                mTextOrderNo.setText(incomeItem.getSzxMerchantsId());
            }else{
                mTextOrderNo.setText(incomeItem.getSzxOrderId());
            }
            mTextPayType.setText(incomeItem.getSzxRemark());
            // With szxPayType 0 the money text is rewritten with a minus sign in red, so a
            // trademoney of 5 shows -5. Any other type keeps +5 and relabels the fields as income
            // amount and arrival time, as the flag branch does.
            if(incomeItem.getSzxPayType() ==0){
                mTextMoney.setText("-"+incomeItem.getSzxTrademoney() );
                mTextMoney.setTextColor(getResources().getColor(R.color.red));
            }else{
                mTextType.setText("收入金额");
                mTextPayTime.setText("到账时间");
            }
        }

    }

}
